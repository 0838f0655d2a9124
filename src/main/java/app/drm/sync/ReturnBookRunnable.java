/*
 * Tells the active URMS store service that a book, identified by its formatLabel, was returned,
 * passing the count 1L. Nothing happens when getActive finds no active store service.
 */
package app.drm.sync;

import android.content.Context;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.seldero.cgp.sample.store.UrmsStoreService;

public final class ReturnBookRunnable implements Runnable {
    public final Context context;
    public final BookInfos bookInfos;

    public ReturnBookRunnable(Context context, BookInfos bookInfos) {
        this.context = context;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void run() {
        UrmsStoreService storeService =
                UrmsStoreService.getActive(context);
        if (storeService != null) {
            storeService.getActualService().notifyReturn(this.bookInfos.formatLabel, 1L);
        }
    }
}
