/*
 * Generic base for a document table, backed by an in-memory EntityCache and by a
 * ChecksumCalculator that records synchronization links. Reads go through getDocument, which
 * answers from the cache, including remembered misses, before calling the subclass loadById.
 * Writes go through saveDocument, which picks insert or update by whether the document has an id,
 * keeps the cache in step and records the link with the given action. Subclasses supply the table
 * name, cache, file types and loading, inserting and updating SQL. synchronize drops documents in
 * REMOTE state and resets the synchronization columns of this table.
 */
package app.metadata.cache;

import app.cache.document.Document2;
import app.cache.synchro.SynchroListener;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.sync.counter.StoredFile;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.sync.dao.StoredFileRowMapper;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import common.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class DocumentDao<T extends Document2, C extends EntityCache<T>>
    extends BaseDao implements DocumentListener<T> {

    /**
     * Common column definitions for document tables; the text ends with a comma and a space, so
     * further column definitions must follow it.
     */
    public static final String TABLE_SCHEMA = new StringBuilder()
        .append("id INTEGER NOT NULL PRIMARY KEY autoincrement,")
        .append("title varchar(255) DEFAULT NULL,")
        .append("created TIMESTAMP NOT NULL,")
        .append("last_access TIMESTAMP NOT NULL,")
        .append("last_edit TIMESTAMP NOT NULL, uuid int(11) default 0,")
        .append(" revision int(11) default 0,")
        .append(" reader_sdk int(11) default 0,")
        .append(" state int(11) NOT NULL default ").append(SynchroState.LOCAL.id).append(", ").toString();
    public static final String RESET_SQL = "UPDATE @@document@@ SET uuid = 0,"
        + " revision = 0, state = " + SynchroState.LOCAL.id;

    public final C cache;

    public final ChecksumCalculator linkDeleter;

    public final StoredFileDao storedFileDao;

    public final SynchroType     documentType;
    /**
     * -1 means the stored files have not been counted yet; getFileLoader fills it on first use and
     * reuses it afterwards.
     */
    public       int             fileTypeCount;
    public       boolean         initialized;

    public DocumentLoader.NewDocumentListener<T> pendingLoader;

    public DocumentLoader.DocumentLoadedListener<T> fallbackLoader;

    public DocumentDao(final Database db,
        final SynchroType documentType,
        final ChecksumCalculator linkDeleter,
        final StoredFileDao storedFileDao) {
        super(db);
        fileTypeCount = -1;
        this.linkDeleter = linkDeleter;
        this.storedFileDao = storedFileDao;
        // createCache runs before documentType is assigned and before any subclass field is
        // initialized, so an override must not read either.
        cache = createCache();
        this.documentType = documentType;
    }

    public abstract C createCache();

    public final List<CloudFileType> getCloudFileTypes() {
        return CloudFileType.getAllByDocumentType(getDocumentType());
    }

    /**
     * Runs one query per entry of getFileTypes and appends the results in that order; two types
     * with three and two matching rows give five files.
     */
    public Collection<StoredFile> findStoredFiles(final SynchroAction action) {
        final ArrayList storedFiles = new ArrayList<>();
        for (final CloudFileType type : getFileTypes()) {
            storedFiles.addAll(((SqliteDatabase) storedFileDao.db).queryList(
                "SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE action = ?1 AND type = ?2 ",
                new StoredFileRowMapper(), action.id, type.id));
        }
        return storedFiles;
    }

    /**
     * Copies the cached values into a new list, so callers can iterate while the cache changes.
     */
    public final List<T> getAllDocuments() {
        return new ArrayList<>(cache.entries.values());
    }

    /**
     * A hit covers both loaded documents and ids remembered as missing. For example, id 7 with no
     * row: loadById returns null, 7 goes into missingIds, and the next call returns null from the
     * cache without querying again.
     */
    public final T getDocument(final Integer id) {
        if (cache.containsId(id)) {
            return cache.getById(id);
        }
        final T document = loadById(id);
        if (document == null) {
            // A null id is neither loaded from the cache nor remembered as missing.
            if (id != null) {
                if (cache.entries.containsKey(id)) {
                    cache.entries.remove(id);
                }
                cache.missingIds.add(id);
            }
        }
        else {
            cache.put2(document);
        }
        return document;
    }

    public abstract T loadById(Integer id);

    public DocumentLoader<T> createLoader() {
        return createFilteredLoader(null);
    }

    public abstract DocumentLoader<T> createFilteredLoader(final SynchroListener<T> listener);

    public abstract List<T> findFiltered(final SynchroListener<T> listener);

    public abstract List<T> findModifiedSince(final Date latest);

    /**
     * Counts stored_file rows of any cloud file type of this document type in one query. With
     * three file types, buildInClause yields three placeholders bound to the three type ids, and
     * the count is kept for later calls.
     */
    public DocumentLoader.DocumentLoadedListener<T> getFileLoader() {
        if (fileTypeCount == -1) {
            final List<CloudFileType> fileTypes = CloudFileType.getAllByDocumentType(getDocumentType());
            final int size = fileTypes.size();
            final Integer[] typeIds = new Integer[size];
            for (int index = 0; index < size; index++) {
                typeIds[index] = fileTypes.get(index).id;
            }
            final String query = Utils.buildInClause("SELECT COUNT(*) FROM stored_file  WHERE type IN (",
                fileTypes.size());
            fileTypeCount = ((SqliteDatabase) storedFileDao.db).queryInt(query, typeIds);
        }
        return fileTypeCount != 0 ? new DocumentLoader.NoOpDocumentListener<T>() : fallbackLoader;
    }

    public void markDownloading(final T document, final CloudFileType fileType) {
        markStoredFiles(document, fileType, SynchroAction.DOWNLOAD, CloudFileStatus.PRESENT);
    }

    public void markUploading(final T document, final CloudFileType fileType) {
        markStoredFiles(document, fileType, SynchroAction.UPLOAD, CloudFileStatus.UPLOADING);
    }

    public boolean deleteDocument(final T doc) {
        return deleteById(doc.getId());
    }

    /**
     * The table name is inserted into the SQL text while the id is bound as a parameter; the
     * result is true whatever the DELETE affects.
     */
    public final boolean deleteById(final Integer id) {
        ((SqliteDatabase) db).update(getTableName(), "DELETE FROM @@document@@ WHERE id = ?1".replace("@@document@@", getTableName()), id);
        return true;
    }

    /**
     * The document leaves the cache first, then its links (with dependencies only for WITH_DEPS),
     * then its row through deleteDocument, which subclasses may override.
     */
    public final boolean deleteCascade(final T document, final DeleteMode mode) {
        cache.remove(document);
        linkDeleter.deleteEverywhere(document, documentType, mode == DeleteMode.WITH_DEPS);
        return deleteDocument(document);
    }

    /**
     * Links are deleted before the state becomes LOCAL and the uuid null. updateDocument then
     * saves through the UPDATE path, which for a document with an id records a link again through
     * upsert. The document's stored files of its cloud file types are deleted last.
     */
    public final void resetDocument(final T document) {
        linkDeleter.deleteByLocalId(document, documentType);
        document.setSynchroState(SynchroState.LOCAL);
        document.setUuid(null);
        updateDocument(document);
        for (final StoredFile storedFile : storedFileDao.findByDocumentAndTypes(document.getId(), getCloudFileTypes())) {
            storedFileDao.deleteStoredFile(storedFile);
        }
    }

    /**
     * A null id means a new row. Only a successful insert adds the document to the cache, and put2
     * skips it if insertDocument leaves the id null. Links are added only when the document is not
     * local on insert, or upserted on update, and each step runs only when the row write succeeds.
     */
    public boolean saveDocument(final T document, final SynchroAction action, final boolean updateMetadata) {
        final boolean result;
        if (document.getId() == null) {
            result = insertDocument(document, updateMetadata);
            if (result) {
                cache.put2(document);
                linkDeleter.insertIfNotLocal(document, documentType, action);
            }
        }
        else {
            result = updateDocumentRow(document, updateMetadata);
            if (result) {
                linkDeleter.upsert(document, documentType, action);
            }
        }
        return result;
    }

    public abstract boolean insertDocument(final T doc, final boolean updateMetadata);

    public abstract boolean updateDocumentRow(final T doc, final boolean updateMetadata);

    public final boolean updateDocument(final T document) {
        return saveDocument(document, SynchroAction.UPDATE, false);
    }

    public abstract T loadUncached(final Integer id);

    /**
     * Each stored file of this document with the given type gets the status and action, state
     * SYNC, and is written back one row at a time.
     */
    public final void markStoredFiles(final T document, final CloudFileType fileType,
        final SynchroAction action, final CloudFileStatus status) {
        final List<StoredFile> storedFiles = storedFileDao.findByDocumentAndTypes(document.getId(), Collections.singletonList(fileType));
        for (final StoredFile file : storedFiles) {
            file.status = status;
            file.action = action;
            file.state = SynchroState.SYNC;
            storedFileDao.updateRow(file);
        }
    }

    /**
     * Iterates a copy, because the loop removes entries from the cache. Each REMOTE document loses
     * its cache entry, its links and its row. The table's synchronization columns are then reset
     * through RESET_SQL, all links of this type and of stored files are deleted, and
     * StoredFileDao.RESET_SQL runs on stored_file.
     */
    @Override
    public void synchronize() {
        for (final Document2 document : new ArrayList<>(getAllDocuments())) {
            if (document.getSynchroState() == SynchroState.REMOTE) {
                cache.remove((T) document);
                linkDeleter.deleteByLocalId((T) document, documentType);
                deleteDocument((T) document);
            }
        }
        Utils.clearAll(getAllDocuments());
        ((SqliteDatabase) db).execute(getTableName(), expandTableName(RESET_SQL));
        linkDeleter.deleteByType(documentType);
        linkDeleter.deleteByType(SynchroType.STORED_FILE);
        ((SqliteDatabase) storedFileDao.db).execute("stored_file", StoredFileDao.RESET_SQL);
    }

    public final String expandTableName(final String query) {
        return query.replace("@@document@@", getTableName());
    }

    public abstract String getTableName();

    public abstract CloudFileType[] getFileTypes();

    public abstract DocumentType getDocumentType();
}
