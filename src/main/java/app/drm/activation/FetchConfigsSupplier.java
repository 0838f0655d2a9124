/*
 * RxJava supplier that runs fetchVendorConfigs on the state's system at each get() and wraps the
 * resulting list with ResultHolder.toObservable.
 */
package app.drm.activation;

import app.files.ResultHolder;
import io.reactivex.rxjava3.functions.Supplier;

public final class FetchConfigsSupplier implements Supplier {

    public final ActivationState state;

    public FetchConfigsSupplier(ActivationState activationState) {
        this.state = activationState;
    }

    @Override
    public final Object get() {
        return ResultHolder.toObservable(this.state.system.fetchVendorConfigs());
    }
}
