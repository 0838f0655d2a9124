/*
 * Handles the dialog button that deactivates a DRM activation. It looks up the DrmSystem owning
 * the activation in the activity's DrmManager and calls activate with a LoadDrmAccountsRunnable,
 * which reloads the account list. The activation returned by activate is then looked up again and
 * removed from its system.
 */
package app.prefs.listeners;

import android.content.DialogInterface;

import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import app.drm.activation.DrmManager;
import app.drm.activation.DrmSystem;

import java.util.Objects;
import timber.log.Timber;

public final class DeactivateDrmListener implements DialogInterface.OnClickListener {

    public final ManageDrmAccountsActivity activity;

    public final DrmActivation activation;

    public DeactivateDrmListener(ManageDrmAccountsActivity activity, DrmActivation activation) {
        this.activity = activity;
        this.activation = activation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageDrmAccountsActivity activity = this.activity;
        DrmActivation activation = this.activation;
        DrmManager drmManager = activity.drmManager;
        Runnable adapter = new LoadDrmAccountsRunnable(activity);
        DrmSystem drmSystem = drmManager.findByActivation(activation);
        // With no owning system the activation is cleared, so the removal step below does nothing.
        if (drmSystem == null) {
            Timber.d("deactivate: didn't find drmSystem for " + activation, new Object[0]);
            activation = null;
        } else {
            // The returned activation replaces the original and is the one removed below, and a
            // null return skips removal.
            activation = drmSystem.activate(activity, activation, adapter);
        }

        Objects.requireNonNull(activity.drmManager);
        if (activation != null) {
            // The lookup is repeated for the returned activation, and removal only happens when a
            // system is found.
            DrmSystem drmSystem2 = activity.drmManager.findByActivation(activation);
            if (drmSystem2 != null) {
                drmSystem2.removeActivation(activation);
            }
        }
    }
}
