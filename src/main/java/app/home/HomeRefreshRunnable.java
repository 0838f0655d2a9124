/*
 * Wraps only the activity's setupViews call as a Runnable, without the OPDS client and gallery
 * adapter steps that HomeInitRunnable performs first.
 */
package app.home;

import com.ixrovel.android.home.HomeActivity;

public final class HomeRefreshRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeRefreshRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        this.activity.setupViews();
    }
}
