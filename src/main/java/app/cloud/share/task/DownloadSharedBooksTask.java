/*
 * Sync step that announces the shared-book download to the listener and fetches the current
 * shared-book list through the share service.
 */
package app.cloud.share.task;

import app.cloud.share.CloudShareService;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

import com.ixrovel.cloud.services.SyncNotification;

public class DownloadSharedBooksTask extends BaseSyncTask {
    public final CloudShareService shareService;

    public DownloadSharedBooksTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.localStore;
    }

    @Override
    public void execute() throws Exception {
        ((app.sync.tasks.SyncListener) this.listener).notify(SyncNotification.DOWNLOADING_SHARED_BOOKS);
        // The shared-books update step reads this owner field and reports a failed connection when
        // it is null.
        this.metadataStore.owner = this.shareService.refreshSharedBooks();
    }

    @Override
    public String getName() {
        return "DownloadSharedBooksTask";
    }
}
