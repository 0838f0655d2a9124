/*
 * Does the deletion work chosen in the delete dialog: runs a DeleteFromCloudTask with the selected
 * SynchroAction on the given set. The task runs on the repository's document cache and is itself
 * run inside DeleteSyncAsyncTask.createTask. The repository must be a GenericDocumentService whose
 * cache is a BaseDao.
 */
package app.cloudsync;

import app.cache.synchro.DeleteFromCloudTask;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import app.metadata.cache.BaseDao;

import com.hw.cookie.synchro.model.SynchroAction;

import java.util.Set;

public final class SynchroActionRunnable implements Runnable {
    public final DeleteTask owner;
    public final Set set;
    public final SynchroAction action;

    public SynchroActionRunnable(DeleteTask deleteTask, Set set, SynchroAction synchroAction) {
        this.owner = deleteTask;
        this.set = set;
        this.action = synchroAction;
    }

    @Override
    public final void run() {
        DeleteTask deleteTask = owner;
        Set set = this.set;
        SynchroAction synchroAction = action;
        SynchroSource synchroSource = deleteTask.getRepository();
        GenericDocumentService service = (GenericDocumentService) synchroSource;
        ((BaseDao) service.documentCache).runTask(new DeleteFromCloudTask(service, set, synchroAction, false));
    }
}
