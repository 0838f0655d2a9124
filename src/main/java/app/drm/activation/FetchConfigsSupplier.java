package app.drm.activation;

import app.files.ResultHolder;

public final class FetchConfigsSupplier implements f.b.a.d.g_2 {

    public final ActivationState state;

    public FetchConfigsSupplier(ActivationState activationState) {
        this.state = activationState;
    }

    @Override
    public final Object get() {
        return ResultHolder.of(this.state.system.fetchVendorConfigs());
    }
}
