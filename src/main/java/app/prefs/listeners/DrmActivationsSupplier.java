/*
 * Supplies the current DRM activations as a single-item Observable, for use with ObservableDefer
 * so collectActivations runs at subscription time instead of construction time.
 */
package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import java.util.List;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

public final class DrmActivationsSupplier implements Supplier {

    public final ManageDrmAccountsActivity activity;

    public DrmActivationsSupplier(ManageDrmAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        List drmActivations = this.activity.drmManager.collectActivations();
        // The whole list is emitted as one item, followed by completion.
        return new ObservableJust<>(drmActivations);
    }
}
