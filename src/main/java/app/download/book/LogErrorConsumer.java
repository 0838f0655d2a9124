/*
 * Shared consumer that logs any stream error with its stack trace under a fixed tag.
 */
package app.download.book;

import android.util.Log;
import io.reactivex.rxjava3.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // The concatenation turns a null message into the text null.
        Log.e("DownloadBookTask", "" + th.getMessage(), th);
    }
}
