package app.drm;

import android.util.Log;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.api.ActivateDeviceActivity;

import f.b.a.d.d_2;

public final class ActivationErrorHandler implements d_2 {
    public final ActivateDeviceActivity activity;

    @Override // f.b.a.d.d_2
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        Log.e("ActivateDeviceActivity", "onError: " + error.getMessage(), error);
        this.activity.showDrmError(DRMErrorType.UNKNOWN);
    }

    public ActivationErrorHandler(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }
}
