package app.sync.tasks3;

import app.cloud.CloudClient;
import app.sync.FileUploader;
import app.sync.SyncTaskCallback;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

/**
 * Base of the tasks that send local changes (objects, links, deletions) to the cloud for one account: the client
 * that sends them, the progress listener, the account, and the listener that keeps the account's server revision
 * from each response.
 */
public abstract class SyncTask extends BaseSyncTask {
    public final FileUploader.UploadListener syncAction;
    public final CloudClient cloudClient;
    public final SyncTaskCallback progressListener;
    public final int sessionId;

    public SyncTask(SyncSession session, FileUploader.UploadListener syncAction) {
        this(session, syncAction, session.subscription.getAccountUuid());
    }

    public SyncTask(SyncSession session, FileUploader.UploadListener syncAction, int sessionId) {
        super(session);
        this.syncAction = syncAction;
        this.cloudClient = session.accountSync;
        this.progressListener = session.syncQueue;
        this.sessionId = sessionId;
    }

    /** The last server revision (update count) known for the account, sent along with the changes. */
    public int revisionFor(int accountUuid) {
        return this.preferences.getCounter(accountUuid);
    }

    /** Hands a send response on to the listener that keeps the account's server revision. */
    public void handleResponse(SyncRevisionResponse response) {
        this.syncAction.onResult(response);
    }
}
