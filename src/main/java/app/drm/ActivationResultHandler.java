/*
 * Handles the result of a device activation. When the error type is NONE, it stores the login in
 * the activity's preferences and hands the login and password back to the caller in an OK result.
 * It then closes the activity. Any other error type closes the activity with that error instead.
 */
package app.drm;

import android.content.Intent;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.api.ActivateDeviceActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class ActivationResultHandler implements Consumer {
    public final ActivateDeviceActivity activity;
    public final String login;
    public final String password;


    public ActivationResultHandler(ActivateDeviceActivity activateDeviceActivity, String str, String str2) {
        this.activity = activateDeviceActivity;
        this.login = str;
        this.password = str2;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        ActivateDeviceActivity activity = this.activity;
        DRMErrorType type = (DRMErrorType) obj;
        if (type == DRMErrorType.NONE) {
            Intent intent = new Intent();
            activity.getPreferences().edit().putString("adobeLogin", this.login).apply();
            intent.putExtra("AdobeId", this.login);
            intent.putExtra("AdobePassword", this.password);
            // Also records the login as the previous login and drops any stored previous password,
            // so later screens see only the newly activated account.
            activity.getPreferences().edit().putString("adobeLogin", this.login).putString("adobePreviousLogin", this.login)
                    .remove("adobePreviousPassword").apply();
            activity.onActivationDone();
            // -1 is Activity.RESULT_OK, so the caller receives the intent carrying both
            // credentials.
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            activity.finishWithError(type);
        }
    }
}
