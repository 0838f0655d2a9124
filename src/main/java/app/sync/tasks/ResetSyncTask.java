/*
 * Stops queued sync work on the service by clearing the pending and current services, then, when a
 * synchronizer exists, aborts its live requests through AbortRequestsTask on a separate thread.
 */
package app.sync.tasks;

import com.ixrovel.android.cloud.services.BackgroundSyncService;

public final class ResetSyncTask implements Runnable {
    public final BackgroundSyncService service;

    public ResetSyncTask(BackgroundSyncService backgroundSyncService) {
        this.service = backgroundSyncService;
    }

    @Override
    public final void run() {
        this.service.pendingServices.clear();
        this.service.currentService = null;
        if (this.service.syncRunner != null && this.service.syncRunner.synchronizer != null) {
            new Thread(new AbortRequestsTask(this.service)).start();
        }
    }
}
