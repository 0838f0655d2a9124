/*
 * Rx consumer run on an emitted tick. It calls the activity's processIntent and only afterwards
 * disposes the activity's initSubscription, so the subscription is still undisposed while
 * processIntent runs.
 */
package app.drm;

import com.ixrovel.api.ActivateDeviceActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class ActivationTimeoutHandler implements Consumer {
    public final ActivateDeviceActivity activity;

    // the emitted tick value is not used
    @Override // Consumer
    public final void accept(Object obj) {
        this.activity.processIntent();
        this.activity.initSubscription.dispose();
    }

    public ActivationTimeoutHandler(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }
}
