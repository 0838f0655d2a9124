/*
 * Error consumer for BookOpener's open-book stream; it logs the Throwable under the OpenBookUtil
 * tag and takes no further action.
 */
package app.device.ids;

import android.util.Log;
import io.reactivex.rxjava3.functions.Consumer;

public final class OpenBookErrorLogger implements Consumer {
    public static final OpenBookErrorLogger INSTANCE = new OpenBookErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Log.e("OpenBookUtil", "openBook: " + th.getMessage(), th);
    }
}
