/*
 * Keeps documents, their metadata links, discussions, comments and stored-file records in
 * agreement with the synchronization state. The public DAO fields are shared by every method and
 * are cast to concrete types (DocumentDao, BaseDao, CommentServiceImpl) where used. init loads
 * metadata, then metadata links, then documents; each stage runs under its DAO's lock and is
 * guarded by an initialized flag, so later calls skip the loading. Document changes go through the
 * DAOs and sync records, and bulk changes are handed to tasks run by the document DAO or inside a
 * metadata database transaction. Subclasses supply file deletion, action updates, the linked check
 * and the update callback.
 */
package app.cache.synchro;

import app.metadata.cache.BaseDao;
import app.metadata.cache.CommentDao;
import app.metadata.cache.DiscussionDao;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.DocumentListener;
import app.metadata.cache.DocumentLoader;
import app.metadata.cache.LinkRowMapper;
import app.metadata.cache.LinkLoader;
import app.metadata.cache.MetadataCache;
import app.metadata.cache.MetadataDao;
import app.cache.document.AbstractDocument;
import app.cache.document.Document2;
import app.metadata.model.MetadataItem;
import app.metadata.model.SynchroMetadataLink;
import app.synchro.manager.StoredFileManager;
import app.sync.counter.UnsetMarker;
import app.db.cursor.SqliteDatabase;
import app.sync.counter.StoredFile;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import app.sync.dao.StoredFileDao;
import app.multimap.MultiValueMap;
import app.download.BackgroundTask;
import app.download.LibraryDataManager;
import app.download.LibraryRefHolder;
import app.drm.activation.DrmManager;
import app.drm.activation.DrmSystem;
import app.files.Logger2;
import common.Utils;
import app.io.FileUtils;
import logging.core.AppLogger;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Generic over the document type; the loader callbacks it implements are onNewDocument, which
 * attaches metadata to a newly seen document, and onDocumentLoaded, which does nothing here.
 */
public abstract class GenericDocumentService<T extends Document2> implements SynchroWriter<T>, DocumentLoader.NewDocumentListener<T>, DocumentLoader.DocumentLoadedListener<T> {
    /**
     * Cast to CommentServiceImpl in clearRemoteState to reach its discussion and comment DAOs.
     */
    public CollectionContainer<T> documentStore;
    public MetadataDao<T> metadataStore;
    public DocumentGroup<T> discussionStore;
    public StoredFileManager storedFileManager;
    /**
     * Cast to DocumentDao for document queries and to BaseDao for running tasks.
     */
    public DocumentListener<T> documentCache;

    /**
     * Called by removeDocument only after the cascade delete succeeded; removeDocument passes its
     * fromSynchro flag as deleteFolderFiles.
     */
    public abstract void deleteDocumentFiles(T document, DeleteMode deleteMode, boolean deleteFolderFiles);

    public abstract void updateDocumentAction(T document, SynchroAction synchroAction, boolean synchroSettings);

    /**
     * Decides between SYNC and REMOTE in computeSynchroState for documents that are neither local
     * nor pending.
     */
    public abstract boolean isLinked(T document);

    public void onDocumentLoaded(T document) {}

    public abstract void onDocumentUpdated(T document);

    /**
     * A true result makes onNewDocument save the document again after setting a non-unique
     * metadata collection.
     */
    public boolean hasConflict(TypeMetadata type, T document) {
        return false;
    }

    /**
     * Called from onNewDocument once when the document has FOLDER metadata.
     */
    public void onFolderAdded(T document) {}

    /**
     * When set, deleted documents are treated as BookInfos and passed to their DRM system;
     * drmOnSync does the same in merge for newly added remote documents.
     */
    public LibraryRefHolder drmOnDelete;
    public LibraryRefHolder drmOnSync;

    public void refreshDocuments(Collection<T> naturalIdList) {
        ((BaseDao) documentCache).runTask(new ArchiveTask(this, naturalIdList));
    }

    /**
     * Drops all remote-side state: discussions, comments, metadata links of remote documents,
     * metadata uuids and revisions, and the related sync records.
     */
    public void clearRemoteState() {
        SynchroState state = SynchroState.REMOTE;
        // REMOTE documents are collected before documentCache.synchronize() runs, so the list
        // reflects the states held before the reset.
        List<T> remoteEntities = new ArrayList<T>();
        for (T currentElement : getAllDocuments()) {
            if (currentElement.getSynchroState() == state) {
                remoteEntities.add(currentElement);
            }
        }
        CommentServiceImpl group = (CommentServiceImpl) documentStore;
        DiscussionDao discussionDao = group.discussionDao;
        ((SqliteDatabase) discussionDao.db).delete("discussion", "DELETE FROM discussion WHERE documentId IN(SELECT id FROM note WHERE owner != ?1)",
                UnsetMarker.UNSET.value);
        ((SqliteDatabase) discussionDao.db).update("discussion", DiscussionDao.RESET_STATE_SQL);
        discussionDao.linkDeleter.deleteByType(discussionDao.type);
        // Comments are deleted by whether their discussion still exists, so this must follow the
        // discussion deletion just above.
        CommentDao commentDao = group.commentDao;
        ((SqliteDatabase) commentDao.db).delete("comment", "DELETE FROM comment WHERE discussionId NOT IN(SELECT id FROM discussion)");
        ((SqliteDatabase) commentDao.db).update("comment", CommentDao.RESET_STATE_SQL);
        commentDao.linkDeleter.deleteByType(SynchroType.COMMENT);
        documentCache.synchronize();
        // Each REMOTE document loses all its metadata links; local documents keep theirs.
        for (T remoteEntity : remoteEntities) {
            metadataStore.deleteDocumentLinks(remoteEntity.getId());
        }
        MetadataDao<T> metadataDao = metadataStore;
        // Cached metadata is reset in memory along with the uuid and revision columns below, so
        // the cache and the table agree.
        Utils.resetAll(metadataDao.metadataCache.byType.allValues());
        ((SqliteDatabase) metadataDao.db).update(metadataDao.metadataTable, metadataDao.expandTableNames("UPDATE @@metadata@@ SET uuid = 0, revision = 0"));
        ((SqliteDatabase) metadataDao.db).update(metadataDao.documentMetadataTableName, metadataDao.expandTableNames(MetadataDao.resetLinksSql));
        metadataDao.synchroDao.deleteByType(metadataDao.synchroType);
    }

    public List<T> getAllDocuments() {
        return ((DocumentDao) documentCache).getAllDocuments();
    }

    /**
     * Builds the full document list only to take its size.
     */
    public int getDocumentCount() {
        return getAllDocuments().size();
    }

    public T getDocument(Integer localId) {
        return (T) ((DocumentDao) documentCache).getDocument(localId);
    }

    public MetadataItem getMetadataEntry(int id) {
        return metadataStore.metadataCache.getById(id);
    }

    /**
     * Returns a copy, so callers can change it without altering the cache.
     */
    public Collection getDocumentsOfType(TypeMetadata type) {
        return new ArrayList<>(metadataStore.metadataCache.byType.valuesFor(type));
    }

    /**
     * Returns the sync record stored under the entity's local id and the DAO's document type, or
     * null when there is none.
     */
    public SynchroChange getSynchroRecord(SynchroEntity entity) {
        DocumentDao documentDao = (DocumentDao) documentCache;
        return documentDao.linkDeleter.findByLocalId(entity.getId(), documentDao.documentType);
    }

    /**
     * Loads metadata and documents once per DAO, tells the listener after each stage even when
     * loading was skipped, then purges documents the loader left pending.
     */
    public void init(SynchroListener<T> listener) {
        Logger2 logger = new Logger2("GenericDocumentServiceImpl", "init");
        MetadataDao<T> metadataDao = metadataStore;
        synchronized (metadataDao) {
            if (!metadataDao.initialized) {
                metadataDao.initialized = true;
                // Orphan links are removed before the rows are counted, so the count drives the
                // paging that follows.
                metadataDao.removeOrphanLinks();
                int count = ((SqliteDatabase) metadataDao.db).queryInt(metadataDao.expandTableNames("SELECT COUNT(*) from @@metadata@@"));
                MetadataDao<T>.CachedMetadataLoader rowMapper = metadataDao.new CachedMetadataLoader(listener, true);
                List loaded = new ArrayList<>();
                // metadata rows are loaded in pages of 250
                for (int offset = 0; offset < count; offset += 250) {
                    // The union covers metadata linked to some document plus every collection-type
                    // item, and in SQLite the LIMIT applies to the whole union.
                    String sql = metadataDao.expandTableNames("SELECT  DISTINCT m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@document_metadata@@ l  JOIN @@metadata@@ m  ON m.id = l.metadata_id  UNION SELECT  DISTINCT m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@metadata@@ m WHERE m.type = ?1 LIMIT "
                            + offset + ", 250");
                    ((SqliteDatabase) metadataDao.db).queryInto(sql, rowMapper, loaded, TypeMetadata.COLLECTION.id);
                }
                // Links whose action is DELETE_EVERYWHERE_WITHOUT_DEPS are not loaded, which hides
                // links marked by addMetadataEntry for deletion.
                String linkSql = metadataDao.expandTableNames("SELECT document_id, metadata_id FROM @@document_metadata@@ WHERE action != ?1");
                ((SqliteDatabase) metadataDao.db).queryList(linkSql, new LinkLoader(metadataDao), SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS.id);
            }
        }
        // The listener may be null; both callbacks are skipped then.
        if (listener != null) {
            listener.onMetadataLoaded();
        }
        logger.mark("metadataDao.init");
        DocumentDao documentDao = (DocumentDao) documentCache;
        synchronized (documentDao) {
            if (!documentDao.initialized) {
                documentDao.initialized = true;
                documentDao.findFiltered(listener);
            }
        }
        if (listener != null) {
            listener.onDocumentsLoaded();
        }
        logger.mark("initAllIfNeeded");
        List<T> documents = getAllDocuments();
        logger.mark("getAllDocuments:  " + documents.size() + " documents");
        logger.stop();

        DocumentLoader loader = ((DocumentDao) documentCache).createLoader();
        List<Integer> pending = loader.pendingIds;
        // The pending list is taken and replaced with an empty one, so the loop below works on the
        // ids collected so far.
        loader.pendingIds = new ArrayList<>();
        for (Integer pendingId : pending) {
            ((DocumentDao) documentCache).deleteById(pendingId);
            // Each pending id loses its document row and its metadata links.
            metadataStore.deleteDocumentLinks(pendingId);
        }
    }

    public List<Integer> getDocumentIds(MetadataItem metadataItem) {
        return metadataStore.getLinkedDocumentIds(metadataItem);
    }

    /**
     * Deletes metadata no document uses, queueing a cloud deletion for each, then reloads the
     * remaining metadata into the cache.
     */
    public void deleteOrphanMetadata() {
        MetadataDao<T> metadataDao = metadataStore;
        String orphanSql = metadataDao.expandTableNames(MetadataDao.orphanMetadataQuery);
        List orphans = ((SqliteDatabase) metadataDao.db).query(orphanSql, new MetadataDao.MetadataRowMapper(null));
        for (MetadataItem orphan : (List<MetadataItem>) orphans) {
            metadataDao.metadataCache.removeMetadata(orphan);
            // The sync record is written before the row is deleted, with
            // DELETE_FROM_CLOUD_WITHOUT_DEPS so the removal can reach the cloud side.
            metadataDao.synchroDao.upsert(orphan, metadataDao.synchroType, SynchroAction.DELETE_FROM_CLOUD_WITHOUT_DEPS);
            ((SqliteDatabase) metadataDao.db).delete(metadataDao.metadataTable, metadataDao.expandTableNames("DELETE FROM @@metadata@@ WHERE id = ?1"), orphan.id);
        }
        synchronized (metadataDao) {
            Integer count = ((SqliteDatabase) metadataDao.db).queryInt(metadataDao.expandTableNames("SELECT COUNT(*) from @@metadata@@"));
            // A null count is read as zero, which skips the reload loop; 260 rows give pages at
            // offsets 0 and 250.
            int total = count == null ? 0 : count;
            MetadataDao<T>.CachedMetadataLoader rowMapper = metadataDao.new CachedMetadataLoader(null, true);
            // reload the remaining metadata in pages of 250
            for (int offset = 0; offset < total; offset += 250) {
                String sql = metadataDao.expandTableNames("SELECT  m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@metadata@@ m  LIMIT "
                        + offset + ", 250");
                ((SqliteDatabase) metadataDao.db).query(sql, rowMapper);
            }
        }
    }

    /**
     * With drmOnDelete set, the document must be a BookInfos, or the cast throws before any links
     * are removed.
     */
    public void onDocumentDeleted(T document, boolean fromSynchro) {
        if (drmOnDelete != null) {
            LibraryDataManager library = drmOnDelete.library;
            BookInfos infos = (BookInfos) document;
            DrmManager drmManager = library.synchroManager;
            DrmSystem drmSystem = drmManager.systemFor(infos.getDrm());
            AppLogger.log.debug("onBookDeleted DrmLicenseId: " + infos.drmLicenseId + ", drmSystem: " + drmSystem);
            drmSystem.onBookRemoved(infos);
        }
        // Documents that were never stored have no id and no links to delete.
        if (document.getId() != null) metadataStore.deleteDocumentLinks(document.getId());
    }

    /**
     * Applies a link received from synchronization: resolves both ends by uuid, fills in the local
     * ids and stores the link.
     */
    public void applyLinkUpdate(SynchroMetadataLink link) {
        // The action is set to NOP before anything else, so the stored link is recorded as
        // unchanged, and the field keeps that value even when resolution fails.
        link.action = SynchroAction.NOP;
        MetadataItem metadata = metadataStore.findMetadataByUuid(link.metadataUuid);
        T entity = findDocument(link.documentUuid);
        if (metadata != null && entity != null) {
            link.metadataId = metadata.id;
            link.documentId = entity.getId();
            List<Integer> linkedDocuments = metadataStore.getLinkedDocumentIds(metadata);
            // The metadata is added to the document only when the store does not already link
            // them, which avoids a doubled entry.
            if (!linkedDocuments.contains(entity.getId())) entity.addMetadataEntry(metadata);
            metadataStore.insertLink(link.uuid, link.documentId, link.metadataId, link.action);
        } else {
            // When either end cannot be found, nothing is stored and only a warning is logged.
            AppLogger.log.warn("metadata[" + metadata + "] or document[" + entity + "] null");
        }
    }

    public T findDocument(Integer uuid) {
        // Reads the document from the DAO outside its cache.
        return (T) ((DocumentDao) documentCache).loadUncached(uuid);
    }

    /**
     * Looks the item up by type and name and, on a miss, creates it and inserts it with the UPDATE
     * action.
     */
    public MetadataItem getOrCreateMetadata(TypeMetadata typeIdPreference, String name) {
        MetadataItem freq = metadataStore.findMetadataByName(typeIdPreference, name);
        if (freq == null) {
            freq = MetadataItem.create(typeIdPreference, name);
            metadataStore.insertMetadata(freq, SynchroAction.UPDATE);
        }
        return freq;
    }

    /**
     * Does nothing unless the store links the entity to the metadata; otherwise it removes the
     * link from the store and the metadata from the entity.
     */
    public void linkDocumentMetadata(MetadataItem metadata, T entity) {
        List<Integer> documentIds = metadataStore.getLinkedDocumentIds(metadata);
        if (documentIds.contains(entity.getId())) {
            metadataStore.unlinkDocument(entity, metadata);
            entity.removeMetadata(metadata);
        }
    }

    /**
     * Returns the item the caller must use from now on, which is the existing duplicate when one
     * is found.
     */
    public MetadataItem renameMetadata(MetadataItem metadata, String newName) {
        if (metadata == null) {
            AppLogger.log.warn("Null metadata !", new IllegalArgumentException());
            return null;
        }
        // A case-only change, such as "sci-fi" to "Sci-Fi", renames the same item; an identical
        // name returns it without writing.
        if (metadata.name.equalsIgnoreCase(newName)) {
            if (!metadata.name.equals(newName)) {
                metadata.setName(newName);
                metadataStore.updateMetadata(metadata);
            }
            return metadata;
        }
        MetadataItem duplicate = metadataStore.findMetadataByName(metadata.type, newName);
        if (duplicate == null) {
            metadata.setName(newName);
            metadataStore.updateMetadata(metadata);
            return metadata;
        } else {
            // Documents are moved to the duplicate in memory first, then the store merges the two
            // items.
            replaceMetadata(metadata, duplicate);
            metadataStore.mergeMetadata(metadata, duplicate, false);
            return duplicate;
        }
    }

    /**
     * Moves in-memory documents from one metadata item to another; database rows are left to the
     * caller.
     */
    public final void replaceMetadata(MetadataItem metadata, MetadataItem duplicate) {
        List<Integer> documentIds = metadataStore.getLinkedDocumentIds(metadata);
        TypeMetadata type = metadata.type;
        String name = duplicate.name;
        List<T> documents = new ArrayList<T>(documentIds.size());
        for (Integer id : documentIds) {
            // Ids whose document is not loaded are skipped.
            T document = getDocument(id);
            if (document != null) documents.add(document);
        }
        // Documents are collected first and changed afterwards, so the loop does not run while the
        // linked id list is still being used.
        for (T document : documents) {
            document.removeMetadata(metadata);
            // The duplicate is added only when the document has no value of that type with that
            // name, avoiding a second copy.
            if (!document.hasMetadataValue(type, name)) document.addMetadataEntry(duplicate);
        }
    }

    @Override
    public void upload(T document) {
        // A null document is ignored.
        if (document != null) {
            ((DocumentDao) documentCache).saveDocument(document, SynchroAction.NOP, true);
            List<CloudFileType> types = CloudFileType.getAllByDocumentType(document.getType());
            StoredFileDao storedFileDao = storedFileManager.storedFileStore;
            int size = types.size();
            // params holds the document uuid at 0, the document id at 1 and the cloud file type
            // ids from index 2; with two types the array has 4 entries, bound to ?1 through ?4.
            int index = 2;
            Integer[] params = new Integer[size + 2];
            params[0] = document.getUuid();
            params[1] = document.getId();
            Iterator<CloudFileType> iterator = types.iterator();
            while (iterator.hasNext()) {
                params[index] = iterator.next().id;
                index++;
            }
            // type placeholders start at ?3
            String sql = Utils.withPlaceholders("UPDATE stored_file SET document_uuid = ?1 WHERE document_id = ?2 AND type IN (",
                    types.size(), 3);
            ((SqliteDatabase) storedFileDao.db).update("stored_file", sql, (Object[]) params);
        }
    }

    /** Saves the document's row (inserted when it has no id yet, else updated). */
    public void save(T document) {
        ((DocumentDao) documentCache).updateDocument(document);
    }

    /**
     * Wraps one document in a singleton so the batch path handles it.
     */
    public void postDocumentUpdate(T entity) {
        Collection<T> list = Collections.singleton(entity);
        postDocumentsUpdate(list);
    }

    /**
     * Runs RefreshChildrenTask inside a transaction on the metadata database.
     */
    public void postDocumentsUpdate(Collection<T> naturalIdList) {
        BaseDao metadataDao = metadataStore;
        ((SqliteDatabase) metadataDao.db).runInTransaction(new RefreshChildrenTask(this, naturalIdList));
    }

    @Override
    public void onNewDocument(T document) {
        MetadataDao<T> metadataDao = metadataStore;
        MetadataCache cache = metadataDao.metadataCache;
        Integer id = document.getId();
        List metadataEntries = new ArrayList<>(cache.idToMetadata.valuesFor(id));
        // not cached yet: read the document's metadata from the database
        if (metadataEntries.isEmpty()) {
            String sql = metadataDao.expandTableNames("SELECT  m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@metadata@@ m , @@document_metadata@@ l , @@document@@ d where d.id = ?1 and l.metadata_id = m.id and l.document_id = d.id");
            metadataEntries = ((SqliteDatabase) metadataDao.db).queryList(sql, new MetadataDao.MetadataRowMapper(null), document.getId());
        }
        // Entries are grouped by their type so each type's collection is set in one call.
        MultiValueMap splitByType = MultiValueMap.createEnumKeyed(TypeMetadata.class);
        for (MetadataItem metadataEntry : (List<MetadataItem>) metadataEntries) {
            splitByType.put(metadataEntry.type, metadataEntry);
        }
        Iterator<TypeMetadata> types = splitByType.keys().iterator();
        while (types.hasNext()) {
            TypeMetadata type = types.next();
            Collection<MetadataItem> items = splitByType.valuesFor(type);
            // For a unique type the last item is kept and every earlier one is unlinked; with
            // items A, B and C, A and B are unlinked and the document gets only C.
            if (type.isUnique()) {
                Iterator<MetadataItem> iterator = items.iterator();
                int i = 0;
                MetadataItem selectedValue = null;
                while (iterator.hasNext()) {
                    MetadataItem item = iterator.next();
                    if (i == items.size() - 1) {
                        selectedValue = item;
                    } else {
                        linkDocumentMetadata(item, document);
                    }
                    i++;
                }
                document.setMetadataCollection(type, Collections.singleton(selectedValue));
            } else {
                // The conflict check runs before the collection is replaced, and a true result
                // saves the document afterwards.
                boolean conflictResolved = hasConflict(type, document);
                document.setMetadataCollection(type, items);
                if (conflictResolved) ((DocumentDao) documentCache).updateDocument(document);
            }
            if (type == TypeMetadata.FOLDER) onFolderAdded(document);
        }
    }

    @Override
    public SynchroState getSynchroState(T document) {
        return computeSynchroState(document);
    }

    @Override
    public T merge(T remote) {
        if (remote != null) {
            // The DRM system is told only about documents that are still new, before they are
            // saved.
            if (remote.isNew() && drmOnSync != null) {
                LibraryDataManager library = drmOnSync.library;
                BookInfos infos = (BookInfos) remote;
                DrmManager drmManager = library.synchroManager;
                drmManager.systemFor(infos.getDrm()).onBookAdded(infos);
            }
            ((DocumentDao) documentCache).updateDocument(remote);
            postDocumentUpdate(remote);
        }
        return remote;
    }

    /**
     * Sets a document's state, saves it, creates a sync record if needed and syncs every metadata
     * item it holds.
     */
    public void setDocumentState(T document, SynchroState synchroState) {
        AbstractDocument abstractDocument = (AbstractDocument) document;
        // A move from REMOTE to PENDING_SYNC registers the document with the cache before its
        // state changes, then saves it with the NOP action.
        if (abstractDocument.getSynchroState() == SynchroState.REMOTE && synchroState == SynchroState.PENDING_SYNC) {
            documentCache.onInsert(document);
            abstractDocument.setSynchroState(synchroState);
            ((DocumentDao) documentCache).saveDocument(document, SynchroAction.NOP, true);
        } else {
            DocumentDao documentDao = (DocumentDao) documentCache;
            SynchroState previousState = abstractDocument.getSynchroState();
            abstractDocument.setSynchroState(synchroState);
            documentDao.updateDocumentRow(document, false);
            if (synchroState == SynchroState.PENDING_SYNC && previousState == SynchroState.REMOTE) {
                documentDao.onInsert(document);
            }
            // A missing sync record is created with UPDATE, but only for states that are not
            // local.
            if (documentDao.linkDeleter.findByLocalId(abstractDocument.id, documentDao.documentType) == null) {
                if (abstractDocument.getSynchroState().notLocal()) {
                    documentDao.linkDeleter.insertSynchro(abstractDocument, documentDao.documentType, SynchroAction.UPDATE);
                }
            }
        }
        for (MetadataItem metadataItem : abstractDocument.getMetadataEntries()) {
            metadataStore.syncMetadata(metadataItem);
        }
    }

    /**
     * Runs SetSyncStateTask with PENDING_SYNC; setDocumentsState does the same with any state.
     */
    public final void markPendingSync(final Collection<T> bookList) {
        SynchroState state = SynchroState.PENDING_SYNC;
        ((BaseDao) documentCache).runTask(new SetSyncStateTask(this, bookList, state));
    }

    public void setDocumentsState(final Collection<T> bookList, final SynchroState synchroState) {
        ((BaseDao) documentCache).runTask(new SetSyncStateTask(this, bookList, synchroState));
    }

    /** Takes the metadata off the loaded documents linked to it (Document2.removeMetadata), before it is deleted. */
    public void detachMetadata(MetadataItem item) {
        for (Integer linkedDocumentId : metadataStore.getLinkedDocumentIds(item)) {
            Document2 document = ((DocumentDao) documentCache).getDocument(linkedDocumentId);
            if (document != null) document.removeMetadata(item);
        }
    }

    /**
     * Removes the item from every loaded document linked to it, skipping documents not loaded;
     * addMetadataEntry runs it before deleting the item's rows.
     */
    public final void propagateMetadata(MetadataItem item) {
        List<Integer> linkedDocumentIds = metadataStore.getLinkedDocumentIds(item);
        for (Integer linkedDocumentId : linkedDocumentIds) {
            Document2 document = ((DocumentDao) documentCache).getDocument(linkedDocumentId);
            if (document != null) document.removeMetadata(item);
        }
    }

    /**
     * Derives the state to report and, when the stored state changes, saves it to the document.
     */
    public SynchroState computeSynchroState(T document) {
        SynchroState synchroState = document.getSynchroState();
        // Only states that are neither local nor pending are re-derived, from isLinked.
        if (synchroState.notLocal() && synchroState.notPendingState()) {
            synchroState = isLinked(document) ? SynchroState.SYNC : SynchroState.REMOTE;
        }
        boolean changed = synchroState != document.getSynchroState();
        // A pending document that would become SYNC keeps its stored state, so it is not saved.
        boolean pendingSync = document.getSynchroState().pendingState() && synchroState == SynchroState.SYNC;
        if (changed && !pendingSync) {
            document.setSynchroState(synchroState);
            ((DocumentDao) documentCache).updateDocument(document);
        }
        // Ordinals 1 and 2 report the pending variant when the sync record carries an action other
        // than NOP or a synced link is unsettled; ordinal 3 reports PENDING_SYNC and any other
        // ordinal LOCAL.
        switch (synchroState.ordinal()) {
            case 1:
            case 2:
                DocumentDao documentDao = (DocumentDao) documentCache;
                SynchroChange synchroRecord = documentDao.linkDeleter.findByLocalId(document.getId(), documentDao.documentType);
                boolean unmodified = synchroRecord == null || synchroRecord.synchroAction == SynchroAction.NOP;
                if (unmodified) {
                    MetadataDao<T> metadataDao = metadataStore;
                    // The arguments bind ?1 to the NOP id and ?2 to the document id; only links
                    // between documents and metadata that both have a uuid are counted.
                    String sql = metadataDao.expandTableNames("SELECT count(l.uuid)  FROM @@document_metadata@@ l  JOIN @@document@@ d  ON d.id = document_id  JOIN @@metadata@@ m  ON m.id = metadata_id  WHERE document_id = ?2 AND d.uuid != 0 AND m.uuid != 0 AND action != ?1");
                    boolean hasPendingLink = ((SqliteDatabase) metadataDao.db).queryInt(sql, SynchroAction.NOP.id, document.getId()) > 0;
                    return hasPendingLink ? synchroState.getPendingSynchroState() : synchroState;
                } else return synchroState.getPendingSynchroState();
            case 3:
                return SynchroState.PENDING_SYNC;
        }
        return SynchroState.LOCAL;
    }

    /**
     * Deletes each document's stored files and records, then the document, reporting each one to
     * the listener.
     */
    public void deleteDocuments(Collection<T> naturalIdList, DeleteMode deleteMode, boolean deleteFolderFiles, SynchroSource.Callback2<T> listener) {
        for (T document : naturalIdList) {
            List<CloudFileType> types = new ArrayList<CloudFileType>(CloudFileType.getAllByDocumentType(document.getType()));
            Integer id = document.getId();
            // A document without an id has no stored files to look up.
            List<StoredFile> storedFiles = id != null ? storedFileManager.storedFileStore.findByDocumentAndTypes(id.intValue(), types) : new ArrayList<StoredFile>();
            List<CloudFileType> mandatoryDeletionFiles = Arrays.asList(CloudFileType.BOOK, CloudFileType.LOCAL_STORAGE);
            for (StoredFile storedFile : storedFiles) {
                File file = storedFileManager.resolveFile(storedFile);
                // With deleteFolderFiles false, BOOK and LOCAL_STORAGE files stay on disk and any
                // other type's file is deleted; the stored-file record is deleted in every case.
                if (deleteFolderFiles || !mandatoryDeletionFiles.contains(storedFile.type)) {
                    FileUtils.delete(file);
                }

                storedFileManager.deleteStoredFile(storedFile);
            }
            removeDocument(document, deleteMode, deleteFolderFiles);
            if (listener != null) {
                listener.onResult(document);
                // The listener must be a BackgroundTask; the loop stops as soon as isStarted
                // returns true, leaving later documents untouched.
                if (((BackgroundTask) listener).isStarted()) break;
            }
        }
    }


    /**
     * The hooks run only when the cascade delete removed the main row, and the result reports
     * whether it did.
     */
    public final boolean removeDocument(T document, DeleteMode deleteMode, boolean fromSynchro) {
        boolean deletedFromMainTable = ((DocumentDao) documentCache).deleteCascade(document, deleteMode);
        if (deletedFromMainTable) {
            onDocumentDeleted(document, fromSynchro);
            deleteDocumentFiles(document, deleteMode, fromSynchro);
        }
        return deletedFromMainTable;
    }

    /**
     * Removes the document from the cache, deletes its sync record and row, then runs
     * onDocumentDeleted as a synchronization delete.
     */
    public void addDocument(Document2 document) {
        DocumentDao localDocumentListener = (DocumentDao) documentCache;
        localDocumentListener.cache.remove(document);
        localDocumentListener.linkDeleter.deleteByLocalId(document, localDocumentListener.documentType);
        localDocumentListener.deleteDocument(document);
        onDocumentDeleted((T) document, true);
    }

    /**
     * Runs DeleteFromCloudTask with the given action and its flag set to false.
     */
    public void updateSynchroAction(Collection<T> naturalIdList, SynchroAction synchroAction) {
        DeleteFromCloudTask task = new DeleteFromCloudTask(this, naturalIdList, synchroAction, false);
        ((BaseDao) documentCache).runTask(task);
    }

    /**
     * Reads a link by its uuid, joined with its document and metadata; when the row is missing
     * nothing changes.
     */
    public void handleLinkUpdate(int uuid) {
        MetadataDao<T> metadataDao = metadataStore;
        String sql = metadataDao.expandTableNames("SELECT l.uuid as link_uuid, document_id, metadata_id, d.uuid as document_uuid, m.uuid as metadata_uuid, action  FROM @@document_metadata@@ l JOIN @@document@@ d  ON d.id = document_id  JOIN @@metadata@@ m  ON m.id = metadata_id  WHERE l.uuid = ?1");
        SynchroMetadataLink link = (SynchroMetadataLink) ((SqliteDatabase) metadataDao.db).queryObject(sql, new LinkRowMapper(metadataDao), uuid);
        if (link != null) applyLinkUpdateIds(link.documentId, link.metadataId);
    }

    /**
     * Acts only when both the document and the metadata are found; deleting the link first lets
     * deleteIfOrphan see the item without it.
     */
    public void applyLinkUpdateIds(int documentId, int metadataId) {
        T document = getDocument(documentId);
        MetadataItem metadata = getMetadataEntry(metadataId);
        if (document != null && metadata != null) {
            metadataStore.deleteLink(document.getId(), metadata.id);
            if (!metadata.isOrphanAllowed()) metadataStore.deleteIfOrphan(metadata);
            metadataStore.metadataCache.removeLink(document.getId(), metadata);
            document.removeMetadata(metadata);
        }
    }

    /**
     * Deletes the metadata item; a null argument only logs a warning.
     */
    public void addMetadataEntry(MetadataItem metadata) {
        if (metadata == null) {
            AppLogger.log.warn("Null metadata !", new IllegalArgumentException());
        } else {
            propagateMetadata(metadata);
            MetadataDao<T> metadataDao = metadataStore;
            ((SqliteDatabase) metadataDao.db).delete(metadataDao.documentMetadataTableName, metadataDao.expandTableNames("DELETE FROM @@document_metadata@@ WHERE metadata_id = ?1 AND uuid = 0"), metadata.id);
            ((SqliteDatabase) metadataDao.db).update(metadataDao.documentMetadataTableName, metadataDao.expandTableNames("UPDATE @@document_metadata@@ SET action = ?2 WHERE metadata_id = ?1 "),
                    metadata.id, SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS.id);
            metadataDao.metadataCache.removeMetadata(metadata);
            metadataDao.synchroDao.deleteEverywhere(metadata, metadataDao.synchroType, true);
            // Any count other than exactly one deleted row is logged as a failure.
            boolean deleted = ((SqliteDatabase) metadataDao.db).delete(metadataDao.metadataTable, metadataDao.expandTableNames("DELETE FROM @@metadata@@ WHERE id = ?1"), metadata.id) == 1;
            if (!deleted) {
                AppLogger.log.warn("deleteMetadata failed: " + metadata);
            }
        }
    }

    /**
     * A null record is ignored.
     */
    public void deleteSynchroRecord(SynchroChange record) {
        if (record != null) {
            DocumentDao localDocumentListener = (DocumentDao) documentCache;
            localDocumentListener.linkDeleter.deleteRow(record);
        }
    }

    /**
     * Resets the document's metadata links, then deletes the records of its stored files of the
     * DAO's cloud file types.
     */
    public void unlinkDocument(T document, SynchroAction action) {
        MetadataDao<T> metadataDao = metadataStore;
        ((SqliteDatabase) metadataDao.db).update(metadataDao.documentMetadataTableName, metadataDao.expandTableNames(MetadataDao.resetLinkByDocumentSql), ((AbstractDocument) document).id);
        DocumentDao localDocumentListener = (DocumentDao) documentCache;
        for (Iterator iterator = localDocumentListener.storedFileDao.findByDocumentAndTypes(((AbstractDocument) document).id, localDocumentListener.getCloudFileTypes()).iterator(); iterator.hasNext();) {
            StoredFile storedFile = (StoredFile) iterator.next();
            localDocumentListener.storedFileDao.deleteStoredFile(storedFile);
        }
    }
}
