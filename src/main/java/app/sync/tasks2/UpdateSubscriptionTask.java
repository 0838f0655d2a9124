/*
 * Fetches the usage statistics from the sync/user/usage endpoint and saves them when the response
 * succeeds, then records the current time as the last sync date.
 */
package app.sync.tasks2;

import app.cloud.BinaryCall;
import app.cloud.CloudClient;
import app.sync.SynchroUrls;
import app.sync.session.SyncSession;
import app.util.threads.HttpResponse2;

import java.util.Date;

public class UpdateSubscriptionTask extends BaseSyncTask {

    public UpdateSubscriptionTask(SyncSession session) {
        super(session);
    }

    @Override
    public void execute() throws Exception {
        final CloudClient syncClient = this.syncClient;
        BinaryCall call = new BinaryCall(syncClient, SynchroUrls.pathUrl("sync/user/usage"));
        // A null or unsuccessful response leaves the stored usage statistics unchanged.
        final HttpResponse2 userUsageResponseContent = (HttpResponse2) syncClient.executeWithRetry(call, 1);
        if (userUsageResponseContent != null) {
            if (userUsageResponseContent.isSuccessful()) {
                String message = "userUsageResponseContent: " + userUsageResponseContent;
                subscription.saveUsageStatistics(userUsageResponseContent.getContent());
            }
        }
        // Saved in epoch milliseconds even when no usable usage response arrived.
        this.subscription.saveLastSyncDate(new Date().getTime());
    }

    @Override
    public String getName() {
        return "UpdateSubscriptionTask";
    }
}
