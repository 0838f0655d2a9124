/*
 * Opens the partner bookstore screen through launchUniqueActivity when a network is available.
 * Offline, it shows the activity's Wi-Fi activation alert and launches nothing.
 */
package app.geometry;

import android.util.Log;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.PartnerBookstoreActivity;

public final class GotoBookstoreRunnable implements Runnable {
    public final MnoActivity activity;

    public GotoBookstoreRunnable(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void run() {
        MnoActivity mnoActivity = this.activity;
        Log.i("MnoActivity", "gotoBookstore ");
        if (mnoActivity.isNetworkAvailable()) {
            mnoActivity.launchUniqueActivity(PartnerBookstoreActivity.class);
        } else {
            mnoActivity.showWifiActivationAlert();
        }
    }
}
