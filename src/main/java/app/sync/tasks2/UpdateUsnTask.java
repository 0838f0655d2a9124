/*
 * Copies the account's current update counter from the sync preferences into the cloud DAO's last
 * update count.
 */
package app.sync.tasks2;

import app.cloud.CloudServiceBase;
import app.sync.CloudSyncState;
import app.sync.session.SyncSession;

public class UpdateUsnTask extends BaseSyncTask {
    public final CloudSyncState usnPreferences;
    /**
     * Read from the same session fields as the base class's preferences and subscription.
     */
    public final CloudServiceBase subscription2;

    public UpdateUsnTask(SyncSession config) {
        super(config);
        usnPreferences = config.subscriptionInfo;
        subscription2 = config.accountStore;
    }

    @Override
    public String getName() {
        return "UpdateUSNTask";
    }

    @Override
    public void execute() throws Exception {
        this.subscription2.cloudDao.saveLastUpdateCount(usnPreferences.getCounter(accountUuid));
    }
}
