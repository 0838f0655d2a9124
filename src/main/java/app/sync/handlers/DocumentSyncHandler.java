/*
 * Applies cloud synchronization results to local documents of type T, using a store that it casts
 * to GenericDocumentService to reach the document cache, the metadata table and the synchro
 * records. When createAndApplyChanges finds a local match, it updates that document in place, and
 * afterApply uploads it and flags its metadata rows that have no uuid. Without a match, the
 * superclass creates the document. onObjectAdded and addObject both route to onDocumentAdded,
 * which caches the document and flags all of its metadata rows. applyAction handles removals, and
 * unsynchronizeDocument reverts a document to LOCAL and drops its synchro record.
 */
package app.sync.handlers;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.DeleteFromCloudTask;
import app.cache.synchro.SynchroWriter;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.BaseDao;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.MetadataDao;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import app.synchro.SyncItem;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.Collections;
import java.util.Set;

public abstract class DocumentSyncHandler<T extends Document2, SyncT extends SyncItem<T>> extends AbstractSynchronizer {
    /**
     * Same object as the store given to the superclass, kept with its element type so upload and
     * merge take T directly.
     */
    public final SynchroWriter<T> documentStore;

    /**
     * The store is expected to be a GenericDocumentService; most methods here cast it and fail
     * with ClassCastException otherwise.
     */
    public DocumentSyncHandler(SynchroWriter store) {
        super(store);
        this.documentStore = store;
    }

    /**
     * Returns the local document matching the sync item, or null when there is none; null sends
     * createAndApplyChanges down the superclass creation path.
     */
    public abstract T findLocalDocument(SyncT syncItem);

    @Override
    public void applyAction(SynchroEntity object, SynchroAction action) {
        final T doc = (T) object;
        // A delete-everywhere action removes the document through the service, using the delete
        // mode carried by the action.
        if (SynchroAction.isDeleteEverywhere(action)) {
            SynchroAction.getDeleteMode(action);
            ((GenericDocumentService) this.documentStore).removeDocument(doc, SynchroAction.getDeleteMode(action), true);
        } else {
            // Any other action runs a DeleteFromCloudTask for this single document inside a
            // transaction on the database behind the document DAO, so its writes commit or roll
            // back together.
            GenericDocumentService service = (GenericDocumentService) this.documentStore;
            Set docs = Collections.singleton(doc);
            DocumentDao documentDao = (DocumentDao) service.documentCache;
            DeleteFromCloudTask task = new DeleteFromCloudTask(service, docs, action, true);
            // The action is applied inside a database transaction
            ((SqliteDatabase) ((BaseDao) documentDao).database).runInTransaction(task);
        }
    }

    @Override
    public void afterApply(SynchroEntity entity) {
        final T doc = (T) entity;
        // The upload comes first; then only metadata rows whose uuid is 0 or null get the UPDATE
        // action id, and rows that already carry a uuid keep their action.
        this.documentStore.upload(doc);
        // Flag the document's metadata rows that have no uuid yet as updated
        MetadataDao metadataDao = ((GenericDocumentService) this.documentStore).metadataStore;
        Database database = metadataDao.database;
        String tableName = metadataDao.documentMetadataTableName;
        // ?1 and ?2 bind in order to args, and the table placeholder is expanded by the DAO; the
        // same table name is also passed to update.
        String query = metadataDao.expandTableNames("UPDATE @@document_metadata@@ SET action = ?1 WHERE document_id = ?2 AND (uuid = 0 OR uuid IS NULL)");
        Object[] args = {SynchroAction.UPDATE.id, doc.getId()};
        ((SqliteDatabase) database).update(tableName, query, args);
    }

    @Override
    public SynchroEntity findById(int id) {
        // Resolves the local id through the service's document lookup.
        return ((GenericDocumentService) this.documentStore).findDocument(id);
    }

    @Override
    public void createAndApplyChanges(SyncItem item) {
        // With a local match the item is merged in place: a LOCAL document becomes SYNC (other
        // states stay as they are), the item's fields are copied, applyUpdate runs, touch is
        // called and afterApply uploads the result.
        final T existingDoc = findLocalDocument((SyncT) item);
        if (existingDoc == null) {
            super.createAndApplyChanges((SyncT) item);
        } else {
            if (existingDoc.getSynchroState() == SynchroState.LOCAL) {
                existingDoc.setSynchroState(SynchroState.SYNC);
            }
            item.applyTo(existingDoc);
            applyUpdate(existingDoc, (SyncT) item);
            existingDoc.touch();
            afterApply(existingDoc);
        }
    }

    @Override
    public void onObjectAdded(SynchroEntity entity) {
        onDocumentAdded((T) entity);
    }

    @Override
    public void addObject(Object object) {
        onDocumentAdded((T) object);
    }

    @Override
    public void applyChanges(SynchroEntity entity, SyncItem syncItem) {
        applyChanges((T) entity, (SyncT) syncItem);
    }

    /**
     * Only marks the document REMOTE; the sync item is not read here.
     */
    public void applyChanges(T existingDoc, SyncT syncItem) {
        existingDoc.setSynchroState(SynchroState.REMOTE);
    }

    @Override
    public void replaceItem(int localDocId, int localDocIdRef) {
        // Documents cannot be merged into another local id; any call throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Document replacement not supported!!");
    }

    /**
     * Puts the new document into the DAO's in-memory cache, then gives every metadata row of the
     * document the UPDATE action, unlike afterApply, which touches only rows without a uuid.
     */
    public void onDocumentAdded(T object) {
        ((DocumentDao) ((GenericDocumentService) this.documentStore).documentCache).cache.put2(object);
        // Flag all metadata rows of the document as updated
        MetadataDao metadataDao = ((GenericDocumentService) this.documentStore).metadataStore;
        Database database = metadataDao.database;
        String tableName = metadataDao.documentMetadataTableName;
        String query = metadataDao.expandTableNames("UPDATE @@document_metadata@@ SET action = ?1 WHERE document_id = ?2");
        Object[] args = {SynchroAction.UPDATE.id, object.getId()};
        ((SqliteDatabase) database).update(tableName, query, args);
    }

    @Override
    public void unsynchronize(SynchroEntity object) {
        unsynchronizeDocument((T) object);
    }

    /**
     * The LOCAL state is merged into the store before the synchro record is looked up and deleted.
     */
    public void unsynchronizeDocument(T doc) {
        doc.setSynchroState(SynchroState.LOCAL);
        this.documentStore.merge(doc);
        GenericDocumentService service = (GenericDocumentService) this.documentStore;
        SynchroChange record = service.getSynchroRecord(doc);
        service.deleteSynchroRecord(record);
    }
}
