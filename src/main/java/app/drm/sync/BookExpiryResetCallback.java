/*
 * Runs after a successful URMS task for one book. It starts an asynchronous lend-expiry lookup for
 * that book, records the file size on disk, merges the book through the scheduler and then calls
 * the download listener's onStart. The merge here may happen before the expiry lookup answers.
 */
package app.drm.sync;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.util.network.MnoHttpClient;
import com.seldero.urms.android.Urms;
import com.seldero.urms.android.task.EmptyResponse;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import java.util.Collections;

import app.cache.synchro.GenericDocumentService;

public final class BookExpiryResetCallback implements ISucceededCallback<EmptyResponse> {
    public final UrmsDrmSystem manager;
    public final MnoHttpClient.DownloadListener2 callback;
    public final BookInfos book;

    public BookExpiryResetCallback(UrmsDrmSystem manager, BookInfos book, MnoHttpClient.DownloadListener2 callback) {
        this.manager = manager;
        this.book = book;
        this.callback = callback;
    }

    @Override
    public void onSucceeded(IUrmsTask task, EmptyResponse response) {
        // Only this book's content id is queried, with the common bookshelf included.
        Urms.createGetLendExpiryTask().setContainsCommonBookshelf(true).setCcids(Collections.singletonList(this.book.drmContentId))
                .setSucceededCallback(new LendExpirySucceededCallback(this.manager, this.book)).executeAsync();
        BookInfos bookInfos = this.book;
        // java.io.File.length() returns 0 for a missing file, so fileSize becomes 0 in that case.
        bookInfos.fileSize = bookInfos.getFile().length();
        this.book.getExpirationText();
        ((GenericDocumentService) this.manager.scheduler).merge(this.book);
        // onStart is called last, after the merge has been issued.
        this.callback.onStart();
    }
}
