/*
 * Single shared supplier that emits true when no network is available and false otherwise.
 */
package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.util.network.NetworkUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class NetworkAvailableSupplier implements Supplier {

    public static final NetworkAvailableSupplier INSTANCE = new NetworkAvailableSupplier();

    @Override
    public final Object get() {
        int defaultMode = ManageDrmAccountsActivity.DEFAULT_MODE;
        // The check runs on every get call, so each subscription sees the current network state.
        return Observable.just(!NetworkUtils.instance.isNetworkAvailable());
    }
}
