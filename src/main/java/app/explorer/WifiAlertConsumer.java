package app.explorer;

import com.ixrovel.android.library.activities.MnoActivity;

import f.b.a.d.d_2;

public final class WifiAlertConsumer implements d_2 {
    public final MnoActivity activity;

    @Override
    public final void accept(Object obj) {
        this.activity.showWifiActivationAlert();
    }

    public WifiAlertConsumer(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }
}
