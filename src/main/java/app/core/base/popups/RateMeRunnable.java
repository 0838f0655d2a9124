package app.core.base.popups;

import android.app.Activity;

import app.rating.dialog.RateMeTracker;

/**
 * Counts this launch for the rating prompt (off the main thread: it reads and writes the preferences).
 */
public final class RateMeRunnable implements Runnable {
    public final Activity activity;

    public RateMeRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RateMeTracker.onStart(this.activity);
    }
}
