/*
 * Synchronizes stored files through a StoredFileManager instead of a document store, passing null
 * to the superclass. Any action deletes the local file. A pushed update only drops its change row.
 * A received item links the file to the local document whose uuid it names. Stored files cannot be
 * replaced or unsynchronized; those calls throw.
 */
package app.sync.handlers;

import app.cache.synchro.GenericDocumentService;
import app.sync.counter.StoredFile;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import app.synchro.SyncFile;
import app.synchro.SyncItem;
import app.synchro.manager.StoredFileManager;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class StoredFileSyncHandler extends AbstractSynchronizer {
    public final StoredFileManager storedFiles;

    public StoredFileSyncHandler(StoredFileManager storedFiles) {
        super(null);
        this.storedFiles = storedFiles;
    }

    @Override
    public SynchroType getSynchroType() {
        return SynchroType.STORED_FILE;
    }

    @Override
    public void applyAction(SynchroEntity object, SynchroAction action) {
        StoredFile file = (StoredFile) object;
        // The action is not examined: every action deletes the file.
        storedFiles.deleteStoredFile(file);
    }

    @Override
    public void pushUpdate(SynchroChange update) {
        // The override only removes the pending change row from the manager's change table.
        storedFiles.synchroChange.deleteRow(update);
    }

    @Override
    public void afterApply(SynchroEntity entity) {
        final StoredFile file = (StoredFile) entity;
        storedFiles.finalizeStoredFile(file);
    }

    @Override
    public SynchroEntity findById(int id) {
        // The id is looked up as a uuid.
        return storedFiles.findByUuid(id);
    }

    @Override
    public void applyChanges(SynchroEntity entity, SyncItem syncItem) {
        linkStoredFile((StoredFile) entity, (SyncFile) syncItem);
    }

    @Override
    public void applyUpdate(SynchroEntity updatingItem, SyncItem receivedItem) {
        // Creation and update both go through linkStoredFile, so both only set the document link.
        linkStoredFile((StoredFile) updatingItem, (SyncFile) receivedItem);
    }

    @Override
    public SyncItem createSyncObject(SynchroEntity object, SynchroAction action) {
        return SyncFile.fromSyncDocument((StoredFile) object);
    }

    @Override
    public void replaceItem(int idOne, int idRef) {
        throw new UnsupportedOperationException("StoredFile replacement not supported!!");
    }

    @Override
    public void unsynchronize(SynchroEntity object) {
        StoredFile file = (StoredFile) object;
        throw new UnsupportedOperationException("A storedFile cannot be unsynchronized");
    }

    /**
     * If no local document has the file's documentUuid, the stored file's document id is left
     * unchanged. The document lookup goes through the superclass's dataStore.
     */
    public final void linkStoredFile(StoredFile storedFile, SyncFile syncFile) {
        final SynchroEntity doc = ((GenericDocumentService) this.dataStore).findDocument(syncFile.documentUuid);
        if (doc != null) {
            storedFile.setDocumentId(doc.getId());
        }
    }
}
