/*
 * Rx error consumer for device activation. It logs the throwable and its message under the
 * ActivateDeviceActivity tag, then ends that activity with the UNKNOWN DRM error, whatever the
 * throwable was.
 */
package app.drm;

import android.util.Log;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.api.ActivateDeviceActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class ActivationErrorHandler implements Consumer {
    public final ActivateDeviceActivity activity;

    @Override // Consumer
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        Log.e("ActivateDeviceActivity", "onError: " + error.getMessage(), error);
        this.activity.finishWithError(DRMErrorType.UNKNOWN);
    }

    public ActivationErrorHandler(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }
}
