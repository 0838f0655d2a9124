/*
 * Supplier used to defer the blocking import of a downloaded book. It returns either the owner's
 * import result wrapped as an Observable or an error Observable. The two expected failures are
 * also saved on the BookLoadTask, where finishLoad later passes them to onImportResult.
 */
package app.download.book;

import com.hw.cookie.drm.DRMException;
import com.ixrovel.android.library.services.ImportFailedException;

import app.device.ids.DialogHost;

import app.files.ResultHolder;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import timber.log.Timber;

public final class BookImportCallable implements Supplier {
    public final BookLoadTask holder;
    public final DialogHost host;

    @Override
    public final Object get() {
        BookLoadTask bookLoadTask = this.holder;
        DialogHost dialogHost = this.host;
        Object of;
        try {
            // The import runs when get() is called, not when this object is built, so it runs on
            // whichever thread subscribes.
            of = ResultHolder.toObservable(bookLoadTask.owner.doImportInBackground(bookLoadTask.result, dialogHost));
        } catch (DRMException e) {
            Timber.e(e);
            // The DRM error is only logged and recorded here; it is reported to the user later
            // through onImportResult.
            bookLoadTask.drmError = e;
            of = new ObservableError<>(Functions.justSupplier(e));
        } catch (ImportFailedException e2) {
            Timber.e(e2);
            // Unlike the DRM case, an import failure is reported to the owner right away with the
            // host's context, and is also recorded.
            bookLoadTask.owner.onImportError(e2, dialogHost.getContext());
            bookLoadTask.importError = e2;
            // Any other exception is not caught and propagates out of get().
            of = new ObservableError<>(Functions.justSupplier(e2));
        }
        return of;
    }

    public BookImportCallable(BookLoadTask holder, DialogHost host) {
        this.holder = holder;
        this.host = host;
    }
}
