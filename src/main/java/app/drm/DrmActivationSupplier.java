/*
 * Rx supplier that performs a DRM device activation with the given login, password and optional
 * secondary login. It returns the resulting DRMErrorType, the type ActivationResultHandler
 * consumes. Before activating, it marks the DRM settings as not activated when they hold no
 * account id.
 */
package app.drm;

import app.drm.activation.DrmSystem;
import app.files.ResultHolder;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.engine.adobe.AdobeDRM;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.api.ActivateDeviceActivity;

import io.reactivex.rxjava3.functions.Supplier;

import org.apache.commons.lang3.StringUtils;

public final class DrmActivationSupplier implements Supplier {
    public final ActivateDeviceActivity activity;
    public final DRM drm;
    public final String login;
    public final String password;
    public final DrmSystem settings;
    public final String secondaryLogin;

    @Override // Supplier
    public final Object get() {
        DrmSystem settings = this.settings;
        if (settings.getAccountId() == null || settings.getAccountId().isEmpty()) {
            settings.setActivated(false);
        }
        // Only the DRM constant at ordinal 2 triggers AdobeDRM.activate; every other constant
        // leaves type null and nothing is activated.
        int ordinal = this.drm.ordinal();
        DRMErrorType type = null;
        if (ordinal == 2) {
            // A null or empty secondary login is passed as null, so an empty string never reaches
            // activate.
            if (StringUtils.isNotEmpty(this.secondaryLogin)) {
                type = AdobeDRM.activate(this.login, this.password, this.secondaryLogin);
            } else {
                type = AdobeDRM.activate(this.login, this.password, null);
            }
        }
        String result = "<<<<< DRM result: " + type;
        return type;
    }

    public DrmActivationSupplier(ActivateDeviceActivity activateDeviceActivity, DrmSystem drmSystem, DRM drm, String str, String str2, String str3) {
        this.activity = activateDeviceActivity;
        this.settings = drmSystem;
        this.drm = drm;
        this.login = str;
        this.password = str2;
        this.secondaryLogin = str3;
    }
}
