/*
 * Opens the partner store's OPDS home feed in the OPDS viewer, launched from the navigation view's
 * client activity.
 */
package app.geometry;

import android.app.Activity;

import com.ixrovel.android.library.activities.BaseGlobalNavigationView;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;

public final class OpenStoreRunnable implements Runnable {
    public final BaseGlobalNavigationView navigationView;

    public OpenStoreRunnable(BaseGlobalNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void run() {
        // The navigation action client is the context both for building the intent and for
        // starting it.
        Activity activity = this.navigationView.navigationActionClient;
        activity.startActivity(OpdsViewerActivity.createIntent(activity,
                "https://feeds.example/opdsFeed/home?store=partner-store"));
    }
}
