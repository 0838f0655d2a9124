/*
 * Wraps TabbedActivity.showNextPopup in a Runnable so showing the next popup can be handed to a
 * handler or scheduler.
 */
package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

public final class TabbedPostRunTask implements Runnable {
    public final TabbedActivity activity;

    public TabbedPostRunTask(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabbedActivity tabbedActivity = this.activity;
        int i2 = TabbedActivity.NONE;
        tabbedActivity.showNextPopup();
    }
}
