/*
 * Refresh step for the home screen. It hides the ad view, then either reloads the catalogs or just
 * rebuilds the tree, and finally updates title visibility in the gallery.
 */
package app.opds.listeners;

import app.ads.AdHelper;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class HomeRefreshRunnable implements Runnable {
    public final OpdsHomeActivity activity;

    public HomeRefreshRunnable(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AdHelper.hideAdView(activity.adView, true);

        // autoRefresh is a static one-shot flag: the first run after it is set refreshes and
        // clears it, and later runs only rebuild the adapter's tree.
        if (OpdsHomeActivity.autoRefresh) {
            activity.refreshCatalogs();
            OpdsHomeActivity.autoRefresh = false;
        } else {
            activity.catalogAdapter.setCollection(activity.buildCollection());
        }

        activity.galleryBuilder.refreshTitleVisibility();
    }
}
