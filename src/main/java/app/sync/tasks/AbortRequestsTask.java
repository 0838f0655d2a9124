/*
 * Interrupts the sync that a BackgroundSyncService is running. When the runner has a synchronizer
 * with a live process, it tells the session's queue callback to interrupt, then aborts the pending
 * requests held by the response handler and by the syncer. Each step has its own null guard, so a
 * missing piece is skipped and the other steps still run.
 */
package app.sync.tasks;

import app.sync.SyncHolder;
import app.sync.SyncTaskCallback;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.services.SyncNotification;

public final class AbortRequestsTask implements Runnable {
    public final BackgroundSyncService service;

    public AbortRequestsTask(BackgroundSyncService backgroundSyncService) {
        this.service = backgroundSyncService;
    }

    @Override
    public final void run() {
        SyncHolder syncHolder;
        // The assignment inside the condition captures syncProcess only after the synchronizer is
        // known to be non-null; a null at either level skips the whole body.
        if (!(this.service.syncRunner.synchronizer == null || (syncHolder = this.service.syncRunner.synchronizer.syncProcess) == null)) {
            SyncTaskCallback syncTaskCallback = syncHolder.session.syncQueue;
            if (syncTaskCallback != null) {
                ((SyncListener) syncTaskCallback).notify(SyncNotification.INTERRUPT);
            }
            if (!(syncHolder.session.responseHandler == null || syncHolder.session.responseHandler.request == null)) {
                syncHolder.session.responseHandler.request.abort();
            }
            if (!(syncHolder.session.syncer == null || syncHolder.session.syncer.request == null)) {
                syncHolder.session.syncer.request.abort();
            }
        }
    }
}
