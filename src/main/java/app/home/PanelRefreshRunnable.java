/*
 * On each run, refreshes the cover loader first and then reloads the home data, in that order.
 */
package app.home;

import com.ixrovel.android.home.HomeActivity;

public final class PanelRefreshRunnable implements Runnable {
    public final HomeActivity activity;

    public PanelRefreshRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        HomeActivity homeActivity = this.activity;
        homeActivity.coverLoader.refresh();
        homeActivity.refreshHomeData();
    }
}
