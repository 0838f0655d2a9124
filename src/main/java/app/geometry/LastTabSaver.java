/*
 * Saves the name of the activity's current activityType under LAST_OPEN_TAB in its preferences.
 * apply updates the in-memory preferences at once and writes to disk in the background, so the
 * task does not wait for the write.
 */
package app.geometry;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.TabbedActivity;

public final class LastTabSaver implements Runnable {
    public final TabbedActivity activity;

    public LastTabSaver(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MnoActivity mnoActivity = this.activity;
        mnoActivity.getPreferences().edit().putString("LAST_OPEN_TAB", mnoActivity.activityType.name()).apply();
    }
}
