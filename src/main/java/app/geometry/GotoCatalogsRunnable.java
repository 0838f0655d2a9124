/*
 * Opens the OPDS catalog home through launchUniqueActivity when a network is available, otherwise
 * shows the Wi-Fi activation alert. The log line records every attempt, online or not.
 */
package app.geometry;

import android.util.Log;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class GotoCatalogsRunnable implements Runnable {
    public final MnoActivity activity;

    public GotoCatalogsRunnable(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void run() {
        MnoActivity mnoActivity = this.activity;
        Log.i("MnoActivity", "gotoCatalogs ");
        if (mnoActivity.isNetworkAvailable()) {
            mnoActivity.launchUniqueActivity(OpdsHomeActivity.class);
        } else {
            mnoActivity.showWifiActivationAlert();
        }
    }
}
