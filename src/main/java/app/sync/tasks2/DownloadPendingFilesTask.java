/*
 * Downloads every stored file marked with the DOWNLOAD action and opens the downloader's
 * connection once for the whole batch. If any download sets cleanedUp, storage is refreshed once
 * at the end and the flag is reset.
 */
package app.sync.tasks2;

import app.cloud.CloudClient;
import app.sync.FileDownloader;
import app.sync.SyncTaskCallback;
import app.sync.counter.StoredFile;
import app.sync.session.SyncSession;

import com.hw.cookie.synchro.model.SynchroAction;

import java.util.Collection;

public class DownloadPendingFilesTask extends BaseSyncTask {
    public final FileDownloader downloader;

    public DownloadPendingFilesTask(SyncSession config) {
        super(config);
        this.downloader = config.responseHandler;
    }

    @Override
    public String getName() {
        return "DownloadPendingFilesTask";
    }

    @Override
    public void execute() throws Exception {
        final FileDownloader downloader = this.downloader;
        final CloudClient syncClient = this.syncClient;
        final SyncTaskCallback listener = this.listener;
        Collection<StoredFile> files = downloader.cloudApi.storedFileStore.findByAction(SynchroAction.DOWNLOAD);
        files.size();
        // With no pending files, no connection is opened.
        if (files.size() != 0) {
            downloader.connect();
            // Reset before the loop, so the refresh below reflects only this batch.
            downloader.cleanedUp = false;
            for (StoredFile file : files) {
                downloader.syncStoredFile(syncClient, file, listener);
            }
            downloader.disconnect();
            if (downloader.cleanedUp) {
                downloader.storage.refresh();
                downloader.cleanedUp = false;
            }
        }
    }
}
