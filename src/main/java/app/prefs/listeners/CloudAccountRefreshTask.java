/*
 * Runnable that brings the settings screen in line with the cloud subscription. An invalid
 * subscription disables the cloud account and a valid one refreshes the sync entry; the DRM
 * section is set up again in both cases.
 */
package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.EditPreferences;

import app.cloud.login.CloudAccountState;
import app.prefs.listeners.SubscriptionUsageTask;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class CloudAccountRefreshTask implements Runnable {
    public final EditPreferences preferences;

    public CloudAccountRefreshTask(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditPreferences preferences = this.preferences;
        if (!preferences.app.getCloudService().getSubscription().isValid()) {
            preferences.onDisableCloudAccount();
        } else {
            preferences.updateBookariSync(false);
        }
        preferences.setupDrm();
        CloudAccountState subscriptionManager = preferences.subscriptionManager;
        // The pending flag is cleared before validity is checked, so one request starts at most
        // one usage task on the io scheduler, and a request made while the subscription is invalid
        // is dropped.
        if (subscriptionManager.pendingUpdate) {
            subscriptionManager.pendingUpdate = false;
            if (subscriptionManager.subscription.isValid()) {
                Schedulers.io().scheduleDirect(new SubscriptionUsageTask(subscriptionManager));
            }
        }
    }
}
