/*
 * Wraps TabbedActivity.refreshSyncInfo in a Runnable so refreshing the sync information can be
 * handed to a handler or scheduler.
 */
package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

public final class TabbedRefreshTask implements Runnable {
    public final TabbedActivity activity;

    public TabbedRefreshTask(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabbedActivity tabbedActivity = this.activity;
        int i2 = TabbedActivity.NONE;
        tabbedActivity.refreshSyncInfo();
    }
}
