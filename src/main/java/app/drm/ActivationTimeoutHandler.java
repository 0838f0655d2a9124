package app.drm;

import com.ixrovel.api.ActivateDeviceActivity;

import f.b.a.d.d_2;

public final class ActivationTimeoutHandler implements d_2 {
    public final ActivateDeviceActivity activity;

    // the emitted tick value is not used
    @Override // f.b.a.d.d_2
    public final void accept(Object obj) {
        this.activity.handleTimeout();
        this.activity.timerDisposable.dispose();
    }

    public ActivationTimeoutHandler(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }
}
