/*
 * Ends a sync run on the owning service: clears the in-progress flag, current sync, pending
 * services and current service, broadcasts FINISH through its listener, then stops the service.
 */
package app.sync.tasks;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.services.SyncNotification;

public final class FinishSyncTask implements Runnable {
    public final BackgroundSyncService.SyncRunner runner;

    public FinishSyncTask(BackgroundSyncService.SyncRunner syncRunner) {
        this.runner = syncRunner;
    }

    @Override
    public final void run() {
        this.runner.service.syncInProgress = false;
        this.runner.service.currentSync = null;
        this.runner.service.pendingServices.clear();
        this.runner.service.currentService = null;
        // FINISH is sent only after the state is cleared, so anything it triggers sees no sync in
        // progress.
        this.runner.service.syncListener.notify(SyncNotification.FINISH);
        this.runner.service.stopSelf();
    }
}
