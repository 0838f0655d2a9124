/*
 * Base for per-type synchronization handlers: subclasses supply lookup by uuid, action handling,
 * conversion to sync items and post-merge persistence, while this class puts them in order. Remote
 * items become new local entities through createAndApplyChanges, which runs applyChanges, then
 * touch, then afterApply. The dataStore writer is shared with subclasses and must be a
 * GenericDocumentService wherever it is cast.
 */
package app.sync.handlers;

import app.sync.SynchroHandler;
import app.synchro.SyncItem;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import app.bookinfos.util.BookInfosUtil;

import com.hw.cookie.synchro.model.SynchroAction;

public abstract class AbstractSynchronizer<T extends SynchroEntity, SyncT extends SyncItem<T>> implements SynchroHandler {
    public final SynchroWriter<?> dataStore;

    public AbstractSynchronizer(SynchroWriter<?> dataStore) {
        this.dataStore = dataStore;
    }

    public abstract T findById(int uuid);

    public abstract void applyAction(T entityLocal, SynchroAction action);

    @Override
    public void onAction(int uuid, SynchroAction action) {
        // An unknown uuid is ignored: nothing is applied and no error is raised.
        final T localObject = findById(uuid);
        if (localObject != null) {
            applyAction(localObject, action);
        }
    }

    public abstract SyncT createSyncObject(T localRecord, SynchroAction action);

    public void applyChanges(T entityLocal, SyncT syncObjectRemote) {
    }

    public void applyUpdate(T entityLocal, SyncT syncObjectRemote) {
    }

    public abstract void afterApply(T entityLocal);

    public void pushUpdate(SynchroChange linkDeletion) {
        ((GenericDocumentService) dataStore).deleteSynchroRecord(linkDeletion);
    }

    public void onObjectAdded(T entity) {
    }

    public abstract void unsynchronize(T dataObject);

    public void createAndApplyChanges(SyncT syncObjectRemote) {
        // we create a new local object based on the remote object
        final T localObject = (T)syncObjectRemote.createNew();
        // createNew may return null; that case is reported and nothing is merged or saved.
        if (localObject != null) {
            applyChanges(localObject, syncObjectRemote);
            localObject.touch();
            // afterApply comes last so it receives the fully merged and touched entity.
            afterApply(localObject);
        } else {
            BookInfosUtil.reportError(new Exception("Cannot createAndApplyChanges for object: " + syncObjectRemote));
        }
    }

    public void addObject(Object localObj) {
        onObjectAdded((T)localObj);
    }

    public abstract void replaceItem(int fromUuid, int toUuid);
}
