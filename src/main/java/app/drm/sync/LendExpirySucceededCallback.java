/*
 * Handles a successful lend-expiry query for one book. When the result lists no books, it clears
 * the book's expiry. Otherwise it applies the first listed entry's expiry through
 * UrmsDrmSystem.updateBookExpiry. In both cases it then merges the book through the system's
 * scheduler, cast to GenericDocumentService, so the change is stored even for books that
 * updateBookExpiry itself does not merge.
 */
package app.drm.sync;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.seldero.urms.android.api.GetLendExpiryResult;
import com.seldero.urms.android.model.LendExpiryInformation;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import app.cache.synchro.GenericDocumentService;

public final class LendExpirySucceededCallback implements ISucceededCallback {
    public final UrmsDrmSystem drmSystem;
    public final BookInfos bookInfos;

    public LendExpirySucceededCallback(UrmsDrmSystem drmSystem, BookInfos bookInfos) {
        this.drmSystem = drmSystem;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void onSucceeded(IUrmsTask task, Object data) {
        GetLendExpiryResult lendExpiryResult = (GetLendExpiryResult) data;
        // Only the entry at index 0 is read; any further entries in the result are ignored.
        if (lendExpiryResult.getBooks().isEmpty()) {
            this.drmSystem.clearExpiry(this.bookInfos, null);
        } else {
            this.drmSystem.updateBookExpiry(this.bookInfos,
                    (LendExpiryInformation) lendExpiryResult.getBooks().get(0));
        }
        ((GenericDocumentService) this.drmSystem.scheduler).merge(this.bookInfos);
    }
}
