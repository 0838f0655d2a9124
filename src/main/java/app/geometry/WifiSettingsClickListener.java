/*
 * Dialog button handler that opens the system Wi-Fi settings from the bookstore activity.
 */
package app.geometry;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.android.library.activities.PartnerBookstoreActivity;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final PartnerBookstoreActivity activity;

    public WifiSettingsClickListener(PartnerBookstoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FragmentActivity activity = this.activity;
        // Started for a result with request code 0, so the activity's onActivityResult receives
        // code 0 when the user comes back from settings.
        activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
    }
}
