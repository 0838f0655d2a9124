/*
 * Supplies, when get runs, a one-item Observable holding whether the required connection is
 * present, so the check happens at subscription time rather than at construction.
 */
package app.cloud.sync;

import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.util.network.NetworkUtils;

import java.util.Set;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Checks the connection needed by the selected sync services.
 */
public final class NetworkAvailabilityCheck implements Supplier {
    public final SynchroDialogManager presenter;
    public final Set serviceTypes;

    public NetworkAvailabilityCheck(SynchroDialogManager presenter, Set serviceTypes) {
        this.presenter = presenter;
        this.serviceTypes = serviceTypes;
    }

    @Override
    public final Object get() {
        final SynchroDialogManager synchroDialogManager = this.presenter;
        final Set serviceTypes = this.serviceTypes;

        if (synchroDialogManager != null) {
            // Only a set holding exactly the cloud service type requires Wi-Fi; a set with that
            // type plus another, or any other set, accepts any available network.
            return Observable.just(serviceTypes.size() == 1 && serviceTypes.contains(SyncServiceType.BOOKARI_CLOUD) ?
                    Boolean.valueOf(NetworkUtils.instance.isWifiConnected())
                    :
                    Boolean.valueOf(NetworkUtils.instance.isNetworkAvailable())
            );
        }
        throw null;
    }
}
