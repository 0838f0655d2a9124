/*
 * Receives the login dialog's result, finds the DRM system that owns the chosen vendor config and
 * runs its login with the entered strings and the success runnable.
 */
package app.drm.activation;

import app.collections.ui.DrmCallbackAdapter;
import app.device.ids.DialogHost;

import com.hw.cookie.drm.DrmVendorConfig;
import timber.log.Timber;

public class DrmLoginCallback extends DrmCallbackAdapter {

    public final DrmManager manager;
    public final DialogHost activity;
    public final Runnable onSuccess;

    public DrmLoginCallback(DrmManager drmManager, DialogHost dialogHost, Runnable onSuccess) {
        this.manager = drmManager;
        this.activity = dialogHost;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onResult(String str, String str2, String str3, DrmVendorConfig drmVendorConfig) {
        DrmSystem findDrm = this.manager.findByConfig(drmVendorConfig);
        if (findDrm != null) {
            findDrm.login(this.activity, str, str2, str3, drmVendorConfig, this.onSuccess);
        } else {
            // With no owning system, the result is only logged and onSuccess is never run.
            Timber.d("onLogin: cannot find drm system for " + drmVendorConfig, new Object[0]);
        }
    }

    @Override
    public void onSuccess(String str, String str2) {
        Timber.d("DEPRECATED onLogin version!", new Object[0]);
        // The two-argument result always throws, so only the four-argument onResult can deliver a
        // login.
        throw new UnsupportedOperationException("This method is deprecated!");
    }
}
