/*
 * Reacts to a connection state: the pending-shares button is shown only while connected, and a
 * false value also shows the cloud connection error.
 */
package app.home;

import app.ui.ViewUtils;

import com.ixrovel.android.home.HomeActivity;
import io.reactivex.rxjava3.functions.Consumer;

public final class ConnectionStatusConsumer implements Consumer {
    public final HomeActivity activity;

    public ConnectionStatusConsumer(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void accept(Object obj) {
        HomeActivity homeActivity = this.activity;
        // A non-Boolean value throws ClassCastException.
        Boolean connected = (Boolean) obj;
        ViewUtils.setVisibleOrGone(homeActivity.pendingSharesButton, connected);
        if (!connected) {
            homeActivity.displayCloudErrorConnection();
        }
    }
}
