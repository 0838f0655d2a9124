package app.sync.tasks3;

import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

import java.util.concurrent.CancellationException;

/**
 * First of the tasks that send the local changes of one synchro set. Its callers show no more than its place in
 * the queue: it stops the sending when the user has cancelled the synchronisation.
 */
public class InitSyncTask extends BaseSyncTask {

    public InitSyncTask(SyncSession config) {
        super(config);
    }

    @Override
    public String getName() {
        return "InitSyncTask";
    }

    @Override
    public void execute() throws Exception {
        if (this.listener != null && this.listener.isCancelled()) {
            throw new CancellationException();
        }
    }
}
