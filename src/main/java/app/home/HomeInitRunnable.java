/*
 * Creates an OpdsClient from the application delegate and stores it as the activity's opdsConfig,
 * which OpdsLoadRunnable later passes to its loader task. It then builds the gallery adapter and
 * sets up the views.
 */
package app.home;

import app.opds.gallery.OpdsClient;

import com.ixrovel.android.home.HomeActivity;

public final class HomeInitRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeInitRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        HomeActivity homeActivity = this.activity;
        homeActivity.opdsConfig = new OpdsClient(homeActivity.application.delegate);
        homeActivity.createGalleryAdapter();
        homeActivity.setupViews();
    }
}
