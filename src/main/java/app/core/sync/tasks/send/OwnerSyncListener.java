package app.core.sync.tasks.send;

import app.sync.FileUploader;
import app.sync.ObjectRevision;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;

/**
 * An {@link FileUploader.UploadListener} for the objects of the signed-in account itself: keeps the account's known
 * server revision when the result carries the next consecutive revision.
 */
public class OwnerSyncListener implements FileUploader.UploadListener {
    public final SyncSession session;

    public OwnerSyncListener(SyncSession session) {
        this.session = session;
    }

    @Override
    public void onResult(SyncRevisionResponse result) {
        ObjectRevision objectRevision = result.revision;
        if (objectRevision == null) {
            return;
        }

        int accountUuid = this.session.subscription.getAccountUuid();
        int counter = this.session.subscriptionInfo.getCounter(accountUuid);
        if (objectRevision.revision == counter + 1) {
            this.session.subscriptionInfo.counters.put(accountUuid, objectRevision.revision);
        }
    }
}
