/*
 * Sets up an activity's page navigator and cloud sync manager when run.
 */
package app.geometry;

import app.download.BookCoverLoader;

import com.ixrovel.android.library.activities.MnoActivity;

public final class ActivityInitRunnable implements Runnable {
    public final MnoActivity activity;

    public ActivityInitRunnable(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MnoActivity activity = this.activity;
        activity.pageNavigator = new BookCoverLoader(activity);
        // The finish guard is created and stored first, and its sync manager then becomes the
        // activity's cloudSync, so both fields refer to one object.
        activity.cloudSync = (activity.finishGuard = activity.createFinishGuard()).syncManager;
    }
}
