/*
 * Error consumer for bitmap refresh streams. It logs the throwable through Timber, prefixed with
 * refreshBitmap and its message, and does not rethrow it.
 */
package app.reader.panels;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

public final class RefreshBitmapErrorHandler implements Consumer {
    public static final RefreshBitmapErrorHandler INSTANCE = new RefreshBitmapErrorHandler();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Timber.e(throwable, "refreshBitmap: " + throwable.getMessage(), new java.lang.Object[0]);
    }
}
