/*
 * Runnable wrapper so that hiding the viewer activity's ad view through AdHelper can be passed
 * wherever a Runnable is expected.
 */
package app.opds.listeners;

import app.ads.AdHelper;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

public final class HideAdRunnable implements Runnable {
    public final OpdsViewerActivity activity;

    public HideAdRunnable(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AdHelper.hideAdView(activity.adView, true);
    }
}
