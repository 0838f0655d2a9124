/*
 * Dialog click listener that opens the system Wi-Fi settings screen from the host's activity,
 * whichever button fired it.
 */
package app.dialogs;

import app.device.ids.DialogHost;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class OpenWifiSettingsListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    public OpenWifiSettingsListener(final DialogHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int which) {
        // The request code 0 is what the host activity receives in its result callback when the
        // user returns from settings.
        host.getActivity().startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
    }
}
