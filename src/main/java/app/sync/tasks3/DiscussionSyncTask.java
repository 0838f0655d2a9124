package app.sync.tasks3;

import app.cache.document.Document2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;
import app.synchro.SyncDocumentBase;

import com.hw.cookie.synchro.model.SynchroType;

import java.util.concurrent.CancellationException;

/**
 * Step of the sending of one synchro set, between its metadata and its links. Its callers show only its place:
 * for the annotation set (the only one with discussions) it stops the sending when the user has cancelled.
 */
public class DiscussionSyncTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends BaseSyncTask {
    public final SynchroType type;

    public DiscussionSyncTask(SyncSession config, SyncSetup<T, SyncT> setup) {
        super(config);
        this.type = setup.primaryType;
    }

    @Override
    public String getName() {
        return "DiscussionSyncTask[" + type + "]";
    }

    @Override
    public void execute() throws Exception {
        if (this.type == SynchroType.ANNOTATION && this.listener != null && this.listener.isCancelled()) {
            throw new CancellationException();
        }
    }
}
