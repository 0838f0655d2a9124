package app.cloud.share.task;

import app.cloud.share.CloudShareService;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

import com.ixrovel.cloud.services.SyncNotification;

public class DownloadSharedBooksTask extends BaseSyncTask {
    public final CloudShareService shareService;

    public DownloadSharedBooksTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.shareService;
    }

    @Override
    public void execute() throws Exception {
        this.listener.onNotification(SyncNotification.DOWNLOADING_SHARED_BOOKS);
        this.metadataStore.sharedBooks = this.shareService.downloadSharedBooks();
    }

    @Override
    public String getName() {
        return "DownloadSharedBooksTask";
    }
}
