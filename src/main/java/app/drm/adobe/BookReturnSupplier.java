/*
 * Deferred book-return work for importBook. get runs only when that stream is subscribed, on the
 * io scheduler importBook picks, and begins by logging the DRM license id of the book it was
 * given.
 */
package app.drm.adobe;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Supplier;
import timber.log.Timber;

public final class BookReturnSupplier implements Supplier {
    public final AdobeDrmProvider handler;
    public final BookInfos bookInfos;

    public BookReturnSupplier(AdobeDrmProvider drmProvider, BookInfos bookInfos) {
        this.handler = drmProvider;
        this.bookInfos = bookInfos;
    }

    @Override
    public final Object get() {
        AdobeDrmProvider drmProvider = this.handler;
        BookInfos infos = this.bookInfos;
        Objects.requireNonNull(drmProvider);
        Timber.d("RETURNING BOOK, account: " + infos.drmLicenseId, new Object[0]);
        throw null;
    }
}
