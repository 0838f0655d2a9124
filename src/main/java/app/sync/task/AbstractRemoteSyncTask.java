package app.sync.task;

import app.sync.SyncSetup;
import app.sync.handlers.AbstractSynchronizer;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncItem;
import app.cache.document.Document2;
import app.metadata.cache.DocumentDao;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

/**
 * For every remote metadata item, check if a local metadata exists. If not, create a new one from the cloud item. Otherwise, apply update to the existing metadata.
 *
 * @param <T> Local item
 * @param <SyncT> Sync item
 */
public abstract class AbstractRemoteSyncTask<T extends Document2, SyncT extends SyncDocumentBase<T>, LOCAL extends SynchroEntity, REMOTE extends SyncItem<LOCAL>>
                extends SyncTask<T, SyncT, REMOTE> {

    public AbstractRemoteSyncTask(SyncSession session, SyncSetup<T, SyncT> sync, SynchroType t) {
        super(session, sync, t);
    }

    public void mergeRemoteItem(REMOTE syncItem, SynchroWriter<?> synchroWriter,
                                   AbstractSynchronizer<LOCAL, REMOTE> synchronizer) {

        LOCAL localItem = synchronizer.findById(syncItem.getUuid());
        if (localItem == null) {
            synchronizer.createAndApplyChanges(syncItem);
        }
        else {
            int cloudRevision = syncItem.getRevision();
            DocumentDao documentDao = (DocumentDao) ((GenericDocumentService) synchroWriter).documentCache;
            SynchroChange lastChange = documentDao.linkDeleter.findChange(localItem.getId(), this.synchroType);

            if (lastChange != null && lastChange.revision == cloudRevision) {
                // same revision as the last change: nothing is applied
                if (lastChange.synchroAction != SynchroAction.REPLACE) {
                    SynchroAction action = SynchroAction.UPDATE;
                }
            }
            else {
                syncItem.applyTo(localItem);
                synchronizer.applyUpdate(localItem, syncItem);
                localItem.touch();
                synchronizer.afterApply(localItem);
            }
        }
    }

}
