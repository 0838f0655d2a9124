/*
 * Runnable that imports a requested book through an LCP bottom dialog on behalf of the update-book
 * activity.
 */
package app.geometry;

import app.download.BookRequest;
import app.drm.lcp.LcpBottomDialogWindow;

import com.ixrovel.android.library.activities.UpdateBookActivity;

public final class UpdateBookDownloadRunnable implements Runnable {
    public final UpdateBookActivity activity;
    public final BookRequest downloadInfos;

    public UpdateBookDownloadRunnable(UpdateBookActivity updateBookActivity, BookRequest book) {
        this.activity = updateBookActivity;
        this.downloadInfos = book;
    }

    @Override
    public final void run() {
        // The activity's application and the request build the dialog, and an
        // UpdateBookInfosConsumer bound to the same activity is the callback for the import.
        new LcpBottomDialogWindow(this.activity.application, this.downloadInfos).importWithCallback(this.activity, new UpdateBookInfosConsumer(this.activity));
    }
}
