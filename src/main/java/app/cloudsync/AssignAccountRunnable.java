/*
 * Stamps every item of the owning DeleteTask with the current subscription's account uuid, then
 * archives the whole set. It does so with an ArchiveTask run on the repository's document cache.
 * Raw types are used, so items must be Document2 and the repository a GenericDocumentService at
 * runtime.
 */
package app.cloudsync;

import app.cache.document.Document2;
import app.cache.synchro.ArchiveTask;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import app.metadata.cache.BaseDao;

import java.util.Iterator;
import java.util.Set;

public final class AssignAccountRunnable implements Runnable {
    public final DeleteTask owner;

    public AssignAccountRunnable(DeleteTask deleteTask) {
        this.owner = deleteTask;
    }

    @Override
    public final void run() {
        DeleteTask deleteTask = owner;
        // The account uuid is fetched again for each item inside the loop.
        Iterator it = ((Set) deleteTask.items).iterator();
        while (it.hasNext()) {
            ((Document2) it.next()).setAccountUuid(deleteTask.provider.getPrinter().getSubscription().getAccountUuid());
        }
        SynchroSource synchroSource = deleteTask.getRepository();
        GenericDocumentService service = (GenericDocumentService) synchroSource;
        ((BaseDao) service.documentCache).runTask(new ArchiveTask(service, (Set) deleteTask.items));
    }
}
