package app.cache.synchro;

import app.metadata.cache.BaseDao;
import app.metadata.cache.CommentDao;
import app.metadata.cache.DiscussionDao;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.DocumentListener;
import app.metadata.cache.DocumentLoader;
import app.ebook.core.cache.dao.LinkLoader;
import app.metadata.cache.LinkRowMapper;
import app.metadata.cache.MetadataCache;
import app.metadata.cache.MetadataDao;
import app.cache.document.AbstractDocument;
import app.cache.document.Document2;
import app.metadata.model.MetadataItem;
import app.metadata.model.SynchroMetadataLink;
import app.synchro.manager.StoredFileManager;
import app.ebook.core.sync.model.Account;
import app.sync.counter.StoredFile;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import app.sync.dao.StoredFileDao;
import app.multimap.MultiValueMap;
import app.reader.base.collections.CollectionUtils;
import app.download.BackgroundTask;
import app.reader.base.common.library.LibraryController;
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

public abstract class GenericDocumentService<T extends Document2> implements SynchroWriter<T>, DocumentLoader.NewDocumentListener<T>, DocumentLoader.DocumentLoadedListener<T> {
    public CollectionContainer<T> documentStore;
    public MetadataDao<T> metadataStore;
    public DocumentGroup<T> discussionStore;
    public StoredFileManager storedFileManager;
    public DocumentListener<T> documentCache;

    public abstract void deleteDocumentFiles(T document, DeleteMode deleteMode, boolean deleteFolderFiles);

    public abstract void updateDocumentAction(T document, SynchroAction synchroAction, boolean synchroSettings);

    public abstract boolean isDocumentLocal(T document);

    public void onDocumentCreated(T document) {}

    public abstract void onDocumentUpdated(T document);

    public boolean hasConflict(TypeMetadata type, T document) {
        return false;
    }

    public void onFolderAdded(T document) {}

    public LibraryDataManager<T> drmOnDelete;
    public LibraryRefHolder<T> drmOnSync;

    public void refreshDocuments(Collection<T> naturalIdList) {
        ((BaseDao) documentCache).db.runInTransaction(new ArchiveTask(this, naturalIdList));
    }

    public void clearRemoteState() {
        SynchroState state = SynchroState.REMOTE;
        List<T> remoteEntities = new ArrayList<T>();
        for (T currentElement : getAllDocuments()) {
            if (currentElement.getSynchroState() == state) {
                remoteEntities.add(currentElement);
            }
        }
        DocumentGroupImpl group = (DocumentGroupImpl) discussionStore;
        DiscussionDao discussionDao = group.discussionDao;
        discussionDao.db.delete("discussion", "DELETE FROM discussion WHERE documentId IN(SELECT id FROM note WHERE owner != ?1)",
                Account.current.id);
        discussionDao.db.update("discussion", DiscussionDao.RESET_SQL);
        discussionDao.changeDao.clearChanges(discussionDao.synchroType);
        CommentDao commentDao = group.commentDao;
        commentDao.db.delete("comment", "DELETE FROM comment WHERE discussionId NOT IN(SELECT id FROM discussion)");
        commentDao.db.update("comment", CommentDao.RESET_SQL);
        commentDao.changeDao.clearChanges(SynchroType.COMMENT);
        documentCache.synchronize();
        for (T remoteEntity : remoteEntities) {
            metadataStore.deleteDocumentLinks(remoteEntity.getId());
        }
        MetadataDao<T> metadataDao = metadataStore;
        Utils.resetAll(CollectionUtils.valuesOf(metadataDao.cache.entries));
        metadataDao.db.update(metadataDao.metadataTable, metadataDao.resolveTables("UPDATE @@metadata@@ SET uuid = 0, revision = 0"));
        metadataDao.db.update(metadataDao.linkTable, metadataDao.resolveTables(MetadataDao.RESET_LINKS_SQL));
        metadataDao.changeTracker.clearChanges(metadataDao.synchroType);
    }

    public List<T> getAllDocuments() {
        return ((DocumentDao) documentCache).getAllDocuments();
    }

    public int getDocumentCount() {
        return getAllDocuments().size();
    }

    public T getDocument(Integer localId) {
        return (T) ((DocumentDao) documentCache).getDocument(localId);
    }

    public MetadataItem getMetadataEntry(int id) {
        return metadataStore.cache.getById(id);
    }

    public Collection getDocumentsOfType(TypeMetadata type) {
        return new ArrayList<>(metadataStore.cache.byType.valuesFor(type));
    }

    public SynchroChange getSynchroRecord(SynchroEntity entity) {
        DocumentDao documentDao = (DocumentDao) documentCache;
        return documentDao.linkDeleter.findChange(entity.getId(), documentDao.documentType);
    }

    public void init(SynchroListener<T> listener) {
        Logger2 logger = new Logger2("GenericDocumentServiceImpl", "init");
        MetadataDao<T> metadataDao = metadataStore;
        synchronized (metadataDao) {
            if (!metadataDao.initialized) {
                metadataDao.initialized = true;
                metadataDao.prepare();
                int count = metadataDao.db.queryInt(metadataDao.resolveTables("SELECT COUNT(*) from @@metadata@@"));
                MetadataDao<T>.MetadataRowMapper rowMapper = metadataDao.new MetadataRowMapper(listener, true);
                List loaded = new ArrayList<>();
                // metadata rows are loaded in pages of 250
                for (int offset = 0; offset < count; offset += 250) {
                    String sql = metadataDao.resolveTables("SELECT  DISTINCT m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@document_metadata@@ l  JOIN @@metadata@@ m  ON m.id = l.metadata_id  UNION SELECT  DISTINCT m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@metadata@@ m WHERE m.type = ?1 LIMIT "
                            + offset + ", 250");
                    metadataDao.db.queryInto(sql, rowMapper, loaded, TypeMetadata.COLLECTION.id);
                }
                String linkSql = metadataDao.resolveTables("SELECT document_id, metadata_id FROM @@document_metadata@@ WHERE action != ?1");
                metadataDao.db.query(linkSql, new LinkLoader(metadataDao), SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS.id);
            }
        }
        if (listener != null) {
            listener.onMetadataLoaded();
        }
        logger.mark("metadataDao.init");
        DocumentDao documentDao = (DocumentDao) documentCache;
        synchronized (documentDao) {
            if (!documentDao.initialized) {
                documentDao.initialized = true;
                documentDao.loadAll(listener);
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        logger.mark("initAllIfNeeded");
        List<T> documents = getAllDocuments();
        logger.mark("getAllDocuments:  " + documents.size() + " documents");
        logger.stop();

        DocumentLoader loader = ((DocumentDao) documentCache).createLoader();
        List<Integer> pending = loader.pendingIds;
        loader.pendingIds = new ArrayList<>();
        for (Integer pendingId : pending) {
            ((DocumentDao) documentCache).deleteDocumentById(pendingId);
            metadataStore.deleteDocumentLinks(pendingId);
        }
    }

    public List<Integer> getDocumentIds(MetadataItem metadataItem) {
        return metadataStore.getLinkedDocumentIds(metadataItem);
    }

    public void deleteOrphanMetadata() {
        MetadataDao<T> metadataDao = metadataStore;
        String orphanSql = metadataDao.resolveTables(MetadataDao.FIND_ORPHANS_SQL);
        List orphans = metadataDao.db.queryAll(orphanSql, new MetadataDao.SimpleRowMapper());
        for (MetadataItem orphan : (List<MetadataItem>) orphans) {
            metadataDao.cache.remove(orphan);
            metadataDao.changeTracker.recordChange(orphan, metadataDao.synchroType, SynchroAction.DELETE_FROM_CLOUD_WITHOUT_DEPS);
            metadataDao.db.delete(metadataDao.metadataTable, metadataDao.resolveTables("DELETE FROM @@metadata@@ WHERE id = ?1"), orphan.id);
        }
        synchronized (metadataDao) {
            Integer count = metadataDao.db.queryInt(metadataDao.resolveTables("SELECT COUNT(*) from @@metadata@@"));
            int total = count == null ? 0 : count;
            MetadataDao<T>.MetadataRowMapper rowMapper = metadataDao.new MetadataRowMapper(null, true);
            // reload the remaining metadata in pages of 250
            for (int offset = 0; offset < total; offset += 250) {
                String sql = metadataDao.resolveTables("SELECT  m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@metadata@@ m  LIMIT "
                        + offset + ", 250");
                metadataDao.db.queryAll(sql, rowMapper);
            }
        }
    }

    public void onDocumentDeleted(T document, boolean fromSynchro) {
        if (drmOnDelete != null) {
            LibraryController library = drmOnDelete.library;
            BookInfos infos = (BookInfos) document;
            DrmManager drmManager = library.drmManager;
            DrmSystem drmSystem = drmManager.getDrmSystem(infos.getDrmSystemType());
            AppLogger.log.debug("onBookDeleted DrmLicenseId: " + infos.drmLicenseId + ", drmSystem: " + drmSystem);
            drmSystem.onBookDeleted(infos);
        }
        if (document.getId() != null) metadataStore.deleteDocumentLinks(document.getId());
    }

    public void applyLinkUpdate(SynchroMetadataLink link) {
        link.action = SynchroAction.NOP;
        MetadataItem metadata = metadataStore.findMetadataByUuid(link.metadataUuid);
        T entity = findDocument(link.documentUuid);
        if (metadata != null && entity != null) {
            link.metadataId = metadata.id;
            link.documentId = entity.getId();
            List<Integer> linkedDocuments = metadataStore.getLinkedDocumentIds(metadata);
            if (!linkedDocuments.contains(entity.getId())) entity.addMetadataEntry(metadata);
            metadataStore.insertLink(link.uuid, link.documentId, link.metadataId, link.action);
        } else {
            AppLogger.log.warn("metadata[" + metadata + "] or document[" + entity + "] null");
        }
    }

    public T findDocument(Integer uuid) {
        return (T) ((DocumentDao) documentCache).findDocument(uuid);
    }

    public MetadataItem getOrCreateMetadata(TypeMetadata typeIdPreference, String name) {
        MetadataItem freq = metadataStore.findMetadataByName(typeIdPreference, name);
        if (freq == null) {
            freq = MetadataItem.create(typeIdPreference, name);
            metadataStore.insertMetadata(freq, SynchroAction.UPDATE);
        }
        return freq;
    }

    public void linkDocumentMetadata(MetadataItem metadata, T entity) {
        List<Integer> documentIds = metadataStore.getLinkedDocumentIds(metadata);
        if (documentIds.contains(entity.getId())) {
            metadataStore.unlinkDocument(entity, metadata);
            entity.addMetadata(metadata);
        }
    }

    public MetadataItem renameMetadata(MetadataItem metadata, String newName) {
        if (metadata == null) {
            AppLogger.log.warn("Null metadata !", new IllegalArgumentException());
            return null;
        }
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
            replaceMetadata(metadata, duplicate);
            metadataStore.mergeMetadata(metadata, duplicate, false);
            return duplicate;
        }
    }

    public final void replaceMetadata(MetadataItem metadata, MetadataItem duplicate) {
        List<Integer> documentIds = metadataStore.getLinkedDocumentIds(metadata);
        TypeMetadata type = metadata.type;
        String name = duplicate.name;
        List<T> documents = new ArrayList<T>(documentIds.size());
        for (Integer id : documentIds) {
            T document = getDocument(id);
            if (document != null) documents.add(document);
        }
        for (T document : documents) {
            document.addMetadata(metadata);
            if (!document.hasMetadataValue(type, name)) document.addMetadataEntry(duplicate);
        }
    }

    @Override
    public void upload(T document) {
        if (document != null) {
            ((DocumentDao) documentCache).create(document, SynchroAction.NOP, true);
            List<CloudFileType> types = CloudFileType.getAllByDocumentType(document.getType());
            StoredFileDao storedFileDao = storedFileManager.storedFileDao;
            int size = types.size();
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
            storedFileDao.db.update("stored_file", sql, params);
        }
    }

    public void postDocumentUpdate(T entity) {
        Collection<T> list = Collections.singleton(entity);
        postDocumentsUpdate(list);
    }

    public void postDocumentsUpdate(Collection<T> naturalIdList) {
        BaseDao metadataDao = metadataStore;
        metadataDao.db.runInTransaction(new RefreshChildrenTask(this, naturalIdList));
    }

    @Override
    public void onNewDocument(T document) {
        MetadataDao<T> metadataDao = metadataStore;
        MetadataCache cache = metadataDao.cache;
        Integer id = document.getId();
        List metadataEntries = new ArrayList<>(cache.byDocument.valuesFor(id));
        // not cached yet: read the document's metadata from the database
        if (metadataEntries.isEmpty()) {
            String sql = metadataDao.resolveTables("SELECT  m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@metadata@@ m , @@document_metadata@@ l , @@document@@ d where d.id = ?1 and l.metadata_id = m.id and l.document_id = d.id");
            metadataEntries = metadataDao.db.query(sql, new MetadataDao.SimpleRowMapper(), document.getId());
        }
        MultiValueMap splitByType = MultiValueMap.createEnumKeyed(TypeMetadata.class);
        for (MetadataItem metadataEntry : (List<MetadataItem>) metadataEntries) {
            splitByType.put(metadataEntry.type, metadataEntry);
        }
        Iterator<TypeMetadata> types = splitByType.keys().iterator();
        while (types.hasNext()) {
            TypeMetadata type = types.next();
            Collection<MetadataItem> items = splitByType.valuesFor(type);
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
            if (remote.isNew() && drmOnSync != null) {
                LibraryController library = drmOnSync.library;
                BookInfos infos = (BookInfos) remote;
                DrmManager drmManager = library.drmManager;
                drmManager.getDrmSystem(infos.getDrmSystemType()).onBookAdded(infos);
            }
            ((DocumentDao) documentCache).updateDocument(remote);
            postDocumentUpdate(remote);
        }
        return remote;
    }

    public void setDocumentState(T document, SynchroState synchroState) {
        AbstractDocument abstractDocument = (AbstractDocument) document;
        if (abstractDocument.getSynchroState() == SynchroState.REMOTE && synchroState == SynchroState.PENDING_SYNC) {
            documentCache.onInsert(document);
            abstractDocument.synchroState = synchroState;
            ((DocumentDao) documentCache).create(document, SynchroAction.NOP, true);
        } else {
            DocumentDao documentDao = (DocumentDao) documentCache;
            SynchroState previousState = abstractDocument.getSynchroState();
            abstractDocument.synchroState = synchroState;
            documentDao.updateSyncState(document, false);
            if (synchroState == SynchroState.PENDING_SYNC && previousState == SynchroState.REMOTE) {
                documentDao.onInsert(document);
            }
            if (documentDao.linkDeleter.findChange(abstractDocument.id, documentDao.documentType) == null) {
                if (abstractDocument.getSynchroState().notLocal()) {
                    documentDao.linkDeleter.addChange(abstractDocument, documentDao.documentType, SynchroAction.UPDATE);
                }
            }
        }
        for (MetadataItem metadataItem : abstractDocument.getMetadataEntries()) {
            metadataStore.syncMetadata(metadataItem);
        }
    }

    public final void markPendingSync(final Collection<T> bookList) {
        SynchroState state = SynchroState.PENDING_SYNC;
        ((BaseDao) documentCache).runTask(new SetSyncStateTask(this, bookList, state));
    }

    public void setDocumentsState(final Collection<T> bookList, final SynchroState synchroState) {
        ((BaseDao) documentCache).db.runInTransaction(new SetSyncStateTask(this, bookList, synchroState));
    }

    public final void propagateMetadata(MetadataItem item) {
        List<Integer> linkedDocumentIds = metadataStore.getLinkedDocumentIds(item);
        for (Integer linkedDocumentId : linkedDocumentIds) {
            Document2 document = ((DocumentDao) documentCache).getDocument(linkedDocumentId);
            if (document != null) document.addMetadata(item);
        }
    }

    public SynchroState computeSynchroState(T document) {
        SynchroState synchroState = document.getSynchroState();
        if (synchroState.notLocal() && synchroState.notPendingState()) {
            synchroState = isDocumentLocal(document) ? SynchroState.SYNC : SynchroState.REMOTE;
        }
        boolean changed = synchroState != document.getSynchroState();
        boolean pendingSync = document.getSynchroState().pendingState() && synchroState == SynchroState.SYNC;
        if (changed && !pendingSync) {
            document.setSynchroState(synchroState);
            ((DocumentDao) documentCache).updateDocument(document);
        }
        switch (synchroState.ordinal()) {
            case 1:
            case 2:
                DocumentDao documentDao = (DocumentDao) documentCache;
                SynchroChange synchroRecord = documentDao.linkDeleter.findChange(document.getId(), documentDao.documentType);
                boolean unmodified = synchroRecord == null || synchroRecord.synchroAction == SynchroAction.NOP;
                if (unmodified) {
                    MetadataDao<T> metadataDao = metadataStore;
                    String sql = metadataDao.resolveTables("SELECT count(l.uuid)  FROM @@document_metadata@@ l  JOIN @@document@@ d  ON d.id = document_id  JOIN @@metadata@@ m  ON m.id = metadata_id  WHERE document_id = ?2 AND d.uuid != 0 AND m.uuid != 0 AND action != ?1");
                    boolean hasPendingLink = metadataDao.db.queryInt(sql, SynchroAction.NOP.id, document.getId()) > 0;
                    return hasPendingLink ? synchroState.getPendingSynchroState() : synchroState;
                } else return synchroState.getPendingSynchroState();
            case 3:
                return SynchroState.PENDING_SYNC;
        }
        return SynchroState.LOCAL;
    }

    public void deleteDocuments(Collection<T> naturalIdList, DeleteMode deleteMode, boolean deleteFolderFiles, DeletionCallbacks.Callback2<T> listener) {
        for (T document : naturalIdList) {
            List<CloudFileType> types = new ArrayList<CloudFileType>(CloudFileType.getAllByDocumentType(document.getType()));
            Integer id = document.getId();
            List<StoredFile> storedFiles = id != null ? storedFileManager.storedFileDao.findByDocumentId(id.intValue(), types) : new ArrayList<StoredFile>();
            List<CloudFileType> mandatoryDeletionFiles = Arrays.asList(CloudFileType.BOOK, CloudFileType.LOCAL_STORAGE);
            for (StoredFile storedFile : storedFiles) {
                File file = storedFileManager.resolveFile(storedFile);
                if (deleteFolderFiles || !mandatoryDeletionFiles.contains(storedFile.type)) {
                    FileUtils.delete(file);
                }

                storedFileManager.deleteStoredFile(storedFile);
            }
            removeDocument(document, deleteMode, deleteFolderFiles);
            if (listener != null) {
                listener.onComplete(document);
                if (((BackgroundTask) listener).isStarted()) break;
            }
        }
    }


    public final boolean removeDocument(T document, DeleteMode deleteMode, boolean fromSynchro) {
        boolean deletedFromMainTable = ((DocumentDao) documentCache).deleteCascade(document, deleteMode);
        if (deletedFromMainTable) {
            onDocumentDeleted(document, fromSynchro);
            deleteDocumentFiles(document, deleteMode, fromSynchro);
        }
        return deletedFromMainTable;
    }

    public void addDocument(Document2 document) {
        DocumentDao localDocumentListener = (DocumentDao) documentCache;
        localDocumentListener.cache.remove(document);
        localDocumentListener.linkDeleter.deleteChanges(document, localDocumentListener.documentType);
        localDocumentListener.deleteDocument(document);
        onDocumentDeleted((T) document, true);
    }

    public void updateSynchroAction(Collection<T> naturalIdList, SynchroAction synchroAction) {
        DeleteFromCloudTask task = new DeleteFromCloudTask(this, naturalIdList, synchroAction, false);
        ((BaseDao) documentCache).db.runInTransaction(task);
    }

    public void handleLinkUpdate(int uuid) {
        MetadataDao<T> metadataDao = metadataStore;
        String sql = metadataDao.resolveTables("SELECT l.uuid as link_uuid, document_id, metadata_id, d.uuid as document_uuid, m.uuid as metadata_uuid, action  FROM @@document_metadata@@ l JOIN @@document@@ d  ON d.id = document_id  JOIN @@metadata@@ m  ON m.id = metadata_id  WHERE l.uuid = ?1");
        SynchroMetadataLink link = (SynchroMetadataLink) metadataDao.db.queryOne(sql, new LinkRowMapper(metadataDao), uuid);
        if (link != null) applyLinkUpdateIds(link.documentId, link.metadataId);
    }

    public void applyLinkUpdateIds(int documentId, int metadataId) {
        T document = getDocument(documentId);
        MetadataItem metadata = getMetadataEntry(metadataId);
        if (document != null && metadata != null) {
            metadataStore.deleteLink(document.getId(), metadata.id);
            if (!metadata.isOrphanAllowed()) metadataStore.deleteIfOrphan(metadata);
            metadataStore.cache.removeLink(document.getId(), metadata);
            document.addMetadata(metadata);
        }
    }

    public void addMetadataEntry(MetadataItem metadata) {
        if (metadata == null) {
            AppLogger.log.warn("Null metadata !", new IllegalArgumentException());
        } else {
            propagateMetadata(metadata);
            MetadataDao<T> metadataDao = metadataStore;
            metadataDao.db.delete(metadataDao.linkTable, metadataDao.resolveTables(MetadataDao.DELETE_LINKS_BY_METADATA_SQL), metadata.id);
            metadataDao.db.update(metadataDao.linkTable, metadataDao.resolveTables("UPDATE @@document_metadata@@ SET action = ?2 WHERE metadata_id = ?1 "),
                    metadata.id, SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS.id);
            metadataDao.cache.remove(metadata);
            metadataDao.changeTracker.recordDeletion(metadata, metadataDao.synchroType, true);
            boolean deleted = metadataDao.db.delete(metadataDao.metadataTable, metadataDao.resolveTables("DELETE FROM @@metadata@@ WHERE id = ?1"), metadata.id) == 1;
            if (!deleted) {
                AppLogger.log.warn("deleteMetadata failed: " + metadata);
            }
        }
    }

    public void deleteSynchroRecord(SynchroChange record) {
        if (record != null) {
            DocumentDao localDocumentListener = (DocumentDao) documentCache;
            localDocumentListener.linkDeleter.delete(record);
        }
    }

    public void unlinkDocument(T document, SynchroAction action) {
        MetadataDao<T> metadataDao = metadataStore;
        metadataDao.db.delete(metadataDao.linkTable, metadataDao.resolveTables(MetadataDao.DELETE_LINKS_BY_DOCUMENT_SQL), ((AbstractDocument) document).id);
        DocumentDao localDocumentListener = (DocumentDao) documentCache;
        for (Iterator iterator = localDocumentListener.storedFileDao.findByDocumentId(((AbstractDocument) document).id, localDocumentListener.getCloudFileTypes()).iterator(); iterator.hasNext();) {
            StoredFile storedFile = (StoredFile) iterator.next();
            localDocumentListener.storedFileDao.delete(storedFile);
        }
    }
}
