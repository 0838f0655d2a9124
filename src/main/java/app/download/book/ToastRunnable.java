/*
 * Shows a long toast with a fixed message in a given context, wrapped as a Runnable so callers can
 * post it to the UI thread.
 */
package app.download.book;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String str) {
        this.context = context;
        this.message = str;
    }

    @Override
    public final void run() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.context, this.message, 1).show();
    }
}
