/*
 * Consumer that ignores the value it receives and shows the activity's Wi-Fi activation alert.
 */
package app.explorer;

import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class WifiAlertConsumer implements Consumer {
    public final MnoActivity activity;

    @Override
    public final void accept(Object obj) {
        this.activity.showWifiActivationAlert();
    }

    public WifiAlertConsumer(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }
}
