package app.sync.tasks3;

import app.cache.document.Document2;
import app.sync.FileUploader;
import app.sync.counter.StoredFile;
import app.sync.file.CloudFile;
import app.sync.file.CloudFileInfo;
import app.sync.json.RemoteSyncRequester;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;
import app.synchro.SyncFile;

import android.util.Log;

import com.hw.cookie.synchro.model.SynchroAction;
import com.ixrovel.cloud.services.SyncNotification;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.concurrent.CancellationException;

/**
 * Last of the sending tasks, once the books and annotations have their cloud uuids: uploads the stored files waiting
 * for upload (SynchroAction.UPLOAD): registers each file with the cloud, puts its content at the storage url that the
 * cloud gives for it, and records the returned revision (FileUploader.onUploadFinished).
 */
public class InitialSyncTask extends BaseSyncTask {
    public final FileUploader uploader;
    public final RemoteSyncRequester<SyncFile> fileSender;

    public InitialSyncTask(SyncSession config) {
        super(config);
        this.uploader = config.syncer;
        this.fileSender = config.revisionCache;
    }

    @Override
    public String getName() {
        return "InitialSyncTask";
    }

    @Override
    public void execute() throws Exception {
        Collection<StoredFile> files = this.uploader.fileStore.storedFileStore.findByAction(SynchroAction.UPLOAD);
        if (files.isEmpty()) {
            return;
        }
        this.uploader.connect();
        try {
            for (StoredFile storedFile : files) {
                if (this.listener != null && this.listener.isCancelled()) {
                    throw new CancellationException();
                }
                upload(storedFile);
            }
        } finally {
            this.uploader.disconnect();
        }
    }

    public final void upload(StoredFile storedFile) throws Exception {
        Document2 document = this.uploader.fileStore.getDocument(storedFile);
        File file = this.uploader.fileStore.resolveFile(storedFile);
        if (document == null || !document.hasUuid() || file == null || !file.exists()) {
            return;
        }
        storedFile.documentUuid = document.getUuid();
        SyncRevisionResponse response = this.fileSender.sendObject(this.syncClient, SyncFile.fromSyncDocument(storedFile), this.accountUuid, false);
        if (response == null || response.hasErrors() || response.revision == null) {
            Log.w("InitialSyncTask", "Failed to register " + storedFile);
            return;
        }
        storedFile.uuid = response.revision.remoteId;
        CloudFileInfo info = CloudFileInfo.parse(this.syncClient.get(this.endpoints.downloadUrl(storedFile.documentUuid, storedFile.uuid, storedFile.type)));
        if (StringUtils.isBlank(info.url)) {
            Log.w("InitialSyncTask", "No storage url for " + storedFile);
            return;
        }
        if (this.listener != null) {
            this.listener.notifyFileSync(SyncNotification.UPLOADING, storedFile, document.getDisplayTitle());
        }
        CloudFile cloudFile = new CloudFile(new URL(info.url), storedFile.mimetype, true, info.status);
        if (this.uploader.uploadFile(cloudFile, file, this.listener)) {
            this.uploader.onUploadFinished(storedFile, response, this.listener);
        }
    }
}
