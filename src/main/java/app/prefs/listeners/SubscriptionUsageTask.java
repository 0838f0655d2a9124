package app.prefs.listeners;

import app.cloud.BinaryCall;
import app.cloud.CloudClient;
import app.cloud.login.CloudAccountState;
import app.sync.SynchroUrls;
import app.util.threads.HttpResponse2;

import android.util.Log;

import java.util.Date;

/**
 * Reloads, in the background, the cloud account's usage statistics once the preferences show the account again.
 */
public final class SubscriptionUsageTask implements Runnable {
    public final CloudAccountState state;

    public SubscriptionUsageTask(CloudAccountState state) {
        this.state = state;
    }

    @Override
    public void run() {
        try {
            CloudClient client = new CloudClient(this.state.subscription.getAccountUuid(), this.state.preferences);
            HttpResponse2 response = (HttpResponse2) client.executeWithRetry(new BinaryCall(client, SynchroUrls.pathUrl("sync/user/usage")), 1);
            if (response != null && response.isSuccessful()) {
                this.state.preferences.saveUsageStatistics(response.getContent());
            }
            this.state.preferences.saveLastSyncDate(new Date().getTime());
        } catch (RuntimeException e) {
            Log.w("SubscriptionUsageTask", "Cannot reload the usage statistics: " + e.getMessage(), e);
        }
    }
}
