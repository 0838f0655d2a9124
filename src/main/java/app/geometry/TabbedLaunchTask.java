/*
 * Toggles night mode for the tabbed activity through ThemeManager. It passes the ThemeManager
 * singleton's current mainStyle and null as the third argument.
 */
package app.geometry;

import app.ui.ThemeManager;

import com.ixrovel.android.library.activities.TabbedActivity;

import java.util.Objects;

public final class TabbedLaunchTask implements Runnable {
    public final TabbedActivity activity;

    public TabbedLaunchTask(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabbedActivity tabbedActivity = this.activity;
        Objects.requireNonNull(tabbedActivity);
        ThemeManager.toggleNightMode(tabbedActivity, ThemeManager.instance.mainStyle, null);
    }
}
