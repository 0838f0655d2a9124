/*
 * Shows a toast with the stored message and duration when run, so that a toast can be posted as a
 * Runnable.
 */
package app.geometry;

import android.widget.Toast;

import com.ixrovel.android.library.activities.MnoActivity;

public final class ToastRunnable implements Runnable {
    public final MnoActivity activity;
    public final String message;
    public final int duration;

    public ToastRunnable(MnoActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, duration).show();
    }
}
