/*
 * Applies a lend-expiry result to a map of books keyed by content id. Each book named in the
 * result gets its expiry updated and its entry removed, so after the first loop the map holds only
 * books the result did not mention. Those books have their expiry cleared and, unless new, are
 * merged back through the scheduler. The caller's map is changed in place.
 */
package app.drm.sync;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.seldero.urms.android.api.GetLendExpiryResult;
import com.seldero.urms.android.model.LendExpiryInformation;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import java.util.Collection;
import java.util.Map;

import app.cache.synchro.GenericDocumentService;

/**
 * Adds expiration times to books, or clears them if they're not in the result
 */
public final class LendExpiryCallback implements ISucceededCallback<GetLendExpiryResult> {
    public final UrmsDrmSystem manager;
    public final Map bookMap;

    public LendExpiryCallback(UrmsDrmSystem manager, Map bookMap) {
        this.manager = manager;
        this.bookMap = bookMap;
    }

    @Override
    public void onSucceeded(IUrmsTask task, GetLendExpiryResult getLendExpiryResult) {
        for (final LendExpiryInformation lendExpiryInformation : getLendExpiryResult.getBooks()) {
            BookInfos book = (BookInfos) bookMap.get(lendExpiryInformation.getCcid());
            // If a returned ccid is not in the map, book is null and updateBookExpiry receives
            // null.
            manager.updateBookExpiry(book, lendExpiryInformation);
            // The entry is removed so the second loop treats only unmatched books.
            bookMap.remove(lendExpiryInformation.getCcid());
            lendExpiryInformation.getCcid();
        }
        for (BookInfos book : (Collection<BookInfos>) bookMap.values()) {
            String message = "reset expirationDate " + book.drmContentId + ", book " + book;
            manager.clearExpiry(book, null);
            // New books get their expiry cleared but are not merged.
            if (!book.isNew()) {
                ((GenericDocumentService) manager.scheduler).merge(book);
            }
        }
    }
}
