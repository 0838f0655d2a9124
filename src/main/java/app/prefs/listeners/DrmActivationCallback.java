/*
 * Reacts to a Boolean result in the DRM accounts screen. True shows the no-connection dialog;
 * false starts a DRM login, using the stored DrmInfo's account, vendor and DRM when present, and
 * refreshing the display when login completes.
 */
package app.prefs.listeners;

import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import app.drm.activation.DrmManager;
import app.eula.MathUtils;
import io.reactivex.rxjava3.functions.Consumer;

public final class DrmActivationCallback implements Consumer {

    public final ManageDrmAccountsActivity activity;

    public final DrmInfo drmInfo;

    public DrmActivationCallback(ManageDrmAccountsActivity activity, DrmInfo drmInfo) {
        this.activity = activity;
        this.drmInfo = drmInfo;
    }

    @Override
    public final void accept(Object obj) {
        ManageDrmAccountsActivity activity = this.activity;
        DrmInfo drmInfo = this.drmInfo;
        // The value must be a non-null Boolean, or the cast and unboxing throw.
        // NetworkAvailableSupplier emits true exactly when no network is available.
        Boolean result = (Boolean) obj;
        if (result) {
            MathUtils.DialogHelper.showNoConnectionDialog(activity);
        }
        else
        {
            if (drmInfo != null)
            {
                DrmManager drmManager = activity.drmManager;
                // The final true argument and the account details come from drmInfo, and
                // updateDisplay runs as the completion callback.
                drmManager.loginWith(activity,
                        () -> activity.updateDisplay(),
                        drmInfo.getDrmAccount(),
                        "",
                        drmInfo.getDrmVendor(),
                        drmInfo.getDrm(),
                        true
                );
            }
            else
            {
                // Without DrmInfo, login uses only the activity and the display refresh callback.
                activity.drmManager.login(activity,
                        () -> activity.updateDisplay()
                );
            }
        }
    }
}
