package app.cloud.share.task;

import app.sync.CloudSyncState;
import app.sync.FileUploader;
import app.sync.ObjectRevision;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;

/**
 * An {@link FileUploader.UploadListener} that updates the known server revision of an object
 * when the result carries the next consecutive revision
 */
public class SyncRevisionListener implements FileUploader.UploadListener {
    public final CloudSyncState revisionMap;
    public final int key;

    public SyncRevisionListener(SyncSession context, int objectId) {
        this.revisionMap = context.subscriptionInfo;
        this.key = objectId;
    }

    @Override
    public void onResult(SyncRevisionResponse result) {
        ObjectRevision objectRevision = result.revision;
        if (objectRevision == null) {
            return;
        }

        int counter = this.revisionMap.getCounter(this.key);
        if (objectRevision.revision == counter + 1) {
            this.revisionMap.counters.put(this.key, objectRevision.revision);
        }
    }
}
