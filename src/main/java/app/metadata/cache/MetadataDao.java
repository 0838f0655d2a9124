/*
 * Stores typed, named metadata items and their links to documents in three SQLite tables, keeps an
 * in-memory MetadataCache of items and links in step with them, and records pending cloud-sync
 * changes through a ChecksumCalculator. SQL strings use @@document@@, @@metadata@@ and
 * @@document_metadata@@ placeholders that expandTableNames swaps for the table names given to the
 * constructor. Name and uuid lookups go through CachedMetadataLoader, which hands back the cached
 * instance for a row's id when it has one. Unlinking deletes link rows for local or uuid-less
 * documents but only flags them for synced ones, and an item left without links is deleted unless
 * its type allows orphans. Merging moves one item's links onto another and either drops or
 * redirects the removed item's pending sync change.
 */
package app.metadata.cache;

import android.util.Log;

import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.files.Pair2;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper;
import app.query.RowMapper2;
import app.cache.document.Document2;
import app.cache.synchro.SynchroListener;
import app.metadata.model.MetadataItem;
import app.metadata.model.SynchroMetadataLink;
import app.sync.dao.ChecksumCalculator;
import app.sync.counter.Revision;
import app.sync.counter.RevisionReader;
import app.sync.counter.SynchroChange;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Generic over the document type so linkDocument and unlinkDocument can read a document's id, sync
 * state and uuid, and update its own metadata list.
 */
public class MetadataDao<T extends Document2> extends BaseDao {
    /**
     * Removes one metadata item's links to documents whose state is LOCAL; like the other
     * constants, it still holds placeholders and needs expandTableNames before use.
     */
    public static final String deleteLocalLinksSql = ("DELETE FROM @@document_metadata@@ WHERE metadata_id = ?1 AND document_id IN (SELECT id FROM @@document@@ WHERE state = " + SynchroState.LOCAL.id + ") ");
    /**
     * Selects items of types outside TypeMetadata.ALLOW_ORPHAN_TYPES_IDS that have no link row;
     * the LEFT JOIN yields a NULL metadata_id exactly when no link matches.
     */
    public static final String orphanMetadataQuery = ("SELECT  m.id as id, " +
            " m.type as type, m.name as name, m.icon as icon, " +
            " m.created as created, m.uuid as uuid, m.revision as revision, m.state as state " +
            " FROM @@metadata@@ m LEFT JOIN @@document_metadata@@ l ON m.id = l.metadata_id WHERE m.type NOT IN(" +
            StringUtils.join(TypeMetadata.ALLOW_ORPHAN_TYPES_IDS, ", ") + ") AND l.metadata_id IS NULL ");
    /**
     * Clears every link's uuid to 0 and sets its action to NOP; the next constant narrows this to
     * one document by appending a WHERE clause.
     */
    public static final String resetLinksSql = ("UPDATE @@document_metadata@@ SET uuid = 0, action = " + SynchroAction.NOP.id);
    public static final String resetLinkByDocumentSql = (resetLinksSql + " WHERE document_id = ?1");
    public final String documentMetadataTable;
    /**
     * The *TableName fields hold the expanded table names and are passed as the table argument of
     * update, execute and insert calls.
     */
    public final String documentMetadataTableName;
    public final String documentTable;
    public final MetadataCache metadataCache;
    public final String metadataTable;
    public final String metadataTableName;
    public final ChecksumCalculator synchroDao;
    public final SynchroType synchroType;
    /**
     * Created lazily by the find methods with no listener and cacheOnMiss false, so rows missing
     * from the cache are logged and returned uncached.
     */
    public RowMapper2<MetadataItem> metadataLoader;
    public boolean initialized;

    public MetadataDao(SynchroType synchroType, Database database, String metadataTable, String documentTable, String documentMetadataTable) {
        super(database);
        this.metadataTable = metadataTable;
        this.documentTable = documentTable;
        this.documentMetadataTable = documentMetadataTable;
        this.metadataCache = new MetadataCache();
        // Must run after the three table names are assigned, since expandTableNames passes them to
        // String.replace, which throws on a null replacement.
        this.metadataTableName = expandTableNames("@@metadata@@");
        this.documentMetadataTableName = expandTableNames("@@document_metadata@@");
        this.synchroDao = new ChecksumCalculator(database);
        this.synchroType = synchroType;
    }

    public final void removeOrphanLinks() {
        // Finds link rows whose document id no longer exists in the document table; each pair
        // carries the document id first and the metadata id second, matching deleteLink's argument
        // order.
        for (Pair2 pair : (ArrayList<Pair2>) (ArrayList) ((SqliteDatabase) this.db).query(expandTableNames("SELECT dm.document_id as document_id, dm.metadata_id as metadata_id FROM @@document_metadata@@ dm where dm.document_id not in (SELECT id FROM @@document@@)"), IdPairRowMapper.INSTANCE)) {
            deleteLink((Integer) pair.first, (Integer) pair.second);
        }
    }

    /**
     * Touches only the database; callers such as unlinkDocument update the cache themselves.
     */
    public final void deleteLink(Integer documentId, Integer metadataId) {
        SqliteDatabase database = (SqliteDatabase) this.db;
        String str = this.documentMetadataTableName;
        database.update(str, expandTableNames("DELETE FROM @@document_metadata@@ WHERE document_id = ?1 AND metadata_id = ?2"), documentId, metadataId);
    }

    public void syncMetadata(MetadataItem metadata) {
        // An unsaved item is swapped for the stored row with the same type and name, or for a
        // newly inserted one.
        if (metadata.id == null) {
            metadata = resolveMetadata(metadata);
        }
        // Acts only when no sync change is recorded yet for the item's local id.
        if (getSynchroInfo(metadata) == null) {
            if (metadata.synchroState != SynchroState.SYNC) {
                metadata.synchroState = SynchroState.SYNC;
                updateRow(metadata, SynchroAction.UPDATE);
            } else if (metadata.synchroState.notLocal()) {
                this.synchroDao.insertIfNotLocal(metadata, this.synchroType, SynchroAction.UPDATE);
            }
        }
        getSynchroInfo(metadata);
    }

    public void unlinkDocument(T document, MetadataItem metadata) {
        // A local document or one without a uuid was never uploaded, so its link row can be
        // deleted outright.
        if (document.getSynchroState().local() || !document.hasUuid()) {
            deleteLink(document.getId(), metadata.id);
            if (!metadata.isOrphanAllowed()) {
                deleteIfOrphan(metadata);
            }
        } else {
            // Synced links are only flagged, so the removal can be sent to the cloud
            SqliteDatabase database = (SqliteDatabase) this.db;
            String str = this.documentMetadataTableName;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UPDATE @@document_metadata@@ SET action = ?1 WHERE document_id = ?2 AND metadata_id = ?3");
            database.execute(str, expandTableNames(stringBuilder.toString()), new Object[]{SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS.id, document.getId(), metadata.id});
            if (!metadata.isOrphanAllowed()) {
                // When no remaining link of a non-local item carries a non-zero uuid, the item is
                // withdrawn from the cloud and made local.
                if (metadata.synchroState.notLocal() && ((SqliteDatabase) this.db).queryInt(expandTableNames("SELECT count(l.uuid) FROM @@document_metadata@@ l WHERE l.metadata_id = ?1 AND (l.uuid != 0 AND l.uuid IS NOT NULL)"), metadata.id).intValue() == 0) {
                    unsyncMetadata(metadata);
                }
                // The flagged row is still present here, so it keeps the count above zero unless
                // its uuid is NULL.
                deleteIfOrphan(metadata);
            }
        }
        // Cache and document object are updated in both branches, after the database work.
        this.metadataCache.removeLink(document.getId().intValue(), metadata);
        document.removeMetadata(metadata);
    }

    public final void deleteIfOrphan(MetadataItem metadata) {
        // count(l.uuid) counts only rows with a non-NULL uuid; links written by linkDocument carry
        // 0, which still counts, so such items survive.
        if (((SqliteDatabase) this.db).queryInt(expandTableNames("SELECT count(l.uuid) FROM @@document_metadata@@ l WHERE l.metadata_id = ?1"), metadata.id).intValue() == 0) {
            deleteMetadata(metadata);
        }
    }

    private void unsyncMetadata(MetadataItem metadata) {
        // The first save records the cloud deletion while the state is still non-local; the second
        // saves the LOCAL state with a NOP action, each going through updateRow because the id is
        // set.
        metadata.uuid = Integer.valueOf(0);
        saveMetadata(metadata, SynchroAction.DELETE_FROM_CLOUD_WITHOUT_DEPS);
        metadata.synchroState = SynchroState.LOCAL;
        saveMetadata(metadata, SynchroAction.NOP);
    }

    /**
     * Order is links, cache entry, pending change, then the row; returns true only when exactly
     * one metadata row was deleted.
     */
    public boolean deleteMetadata(MetadataItem metadata) {
        deleteLinksForMetadata(metadata.id);
        this.metadataCache.removeMetadata(metadata);
        this.synchroDao.deleteByLocalId(metadata, this.synchroType);
        return ((SqliteDatabase) this.db).update(this.metadataTableName, expandTableNames("DELETE FROM @@metadata@@ WHERE id = ?1"), metadata.id) == 1;
    }

    public void deleteDocumentLinks(Integer documentId) {
        SqliteDatabase database = (SqliteDatabase) this.db;
        String str = this.documentMetadataTableName;
        database.update(str, expandTableNames("DELETE FROM @@document_metadata@@ WHERE document_id = ?1"), documentId);
        MetadataCache cache = this.metadataCache;
        // Unboxing here throws on a null id, after the database delete has already run.
        int id = documentId;
        // removeKey returns the items linked to the document, and removeLink then drops the
        // reverse mapping from each item to this document.
        for (MetadataItem metadata : cache.idToMetadata.removeKey(id)) {
            cache.removeLink(id, metadata);
        }
    }

    /**
     * Leaves the cache untouched; deleteMetadata and mergeMetadata clear the item from the cache
     * separately.
     */
    public final void deleteLinksForMetadata(Integer metadataId) {
        SqliteDatabase database = (SqliteDatabase) this.db;
        String str = this.documentMetadataTableName;
        database.update(str, expandTableNames("DELETE FROM @@document_metadata@@ WHERE metadata_id = ?1 "), metadataId);
    }

    // Replaces the table placeholders with the configured table names
    public final String expandTableNames(String str) {
        // With metadataTable "tags", "DELETE FROM @@metadata@@ WHERE id = ?1" becomes "DELETE FROM
        // tags WHERE id = ?1"; replacing @@document@@ first leaves @@document_metadata@@ intact
        // because that token has "_metadata" before its closing @@.
        return str.replace("@@document@@", this.documentTable).replace("@@metadata@@", this.metadataTable).replace("@@document_metadata@@", this.documentMetadataTable);
    }

    public final List<SynchroMetadataLink> findLinksByAction(SynchroAction action) {
        // Only links whose document and item both have a non-zero uuid are returned, each built by
        // LinkRowMapper with access to this DAO.
        return ((SqliteDatabase) this.db).queryList(expandTableNames("SELECT l.uuid as link_uuid, document_id, metadata_id, d.uuid as document_uuid, m.uuid as metadata_uuid, action " +
                " FROM @@document_metadata@@ l " +
                " JOIN @@document@@ d " +
                " ON d.id = document_id " +
                " JOIN @@metadata@@ m " +
                " ON m.id = metadata_id " +
                " WHERE d.uuid != 0 AND m.uuid != 0 AND action = ?1"), new LinkRowMapper(this), action.id);
    }

    public List<Integer> getLinkedDocumentIds(MetadataItem item) {
        // Read from the cache only, and copied so the caller may change the list.
        return new ArrayList<>(this.metadataCache.metadataToIds.valuesFor(item));
    }

    public MetadataItem findMetadataByName(TypeMetadata type, String name) {
        // LOWER on both sides makes the match case-insensitive within one type, so "Work" and
        // "work" resolve to the same row.
        String query = expandTableNames("SELECT  m.id as id, " +
                " m.type as type, m.name as name, m.icon as icon, " +
                " m.created as created, m.uuid as uuid, m.revision as revision, m.state as state " +
                " FROM @@metadata@@ m " +
                " WHERE LOWER(m.name) = LOWER(?1) AND m.type = ?2");
        if (metadataLoader == null) {
            metadataLoader = new CachedMetadataLoader();
        }
        RowMapper2<MetadataItem> mapper = metadataLoader;

        return ((SqliteDatabase) this.db).queryObject(query, mapper, name, type.id);
    }

    public MetadataItem findMetadataByUuid(int uuid) {
        String query = expandTableNames("SELECT  m.id as id, " +
                " m.type as type, m.name as name, m.icon as icon, " +
                " m.created as created, m.uuid as uuid, m.revision as revision, m.state as state " +
                " FROM @@metadata@@ m " +
                " WHERE m.uuid = ?1");
        if (metadataLoader == null) {
            metadataLoader = new CachedMetadataLoader();
        }
        return ((SqliteDatabase) this.db).queryObject(query, metadataLoader, uuid);
    }

    public SynchroChange getSynchroInfo(MetadataItem metadata) {
        // Returns the recorded change for the item's local id, or null when none exists.
        return this.synchroDao.findByLocalId(metadata.id, this.synchroType);
    }

    public final boolean insertMetadata(MetadataItem metadata, SynchroAction action) {
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        Revision revision = metadata.versionInfo;
        // The creation time is set on the item before the insert, and the statement receives a
        // copy of it.
        metadata.setCreated(new Date());
        ((SqliteDatabase) this.db).insert(this.metadataTableName, expandTableNames("INSERT INTO @@metadata@@ (name, type, icon, created, uuid, revision, state) " +
                " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)"), keyHolder, metadata.name, metadata.type.id, metadata.iconUrl, new Date(metadata.created.getTime()), metadata.uuid, revision.number, metadata.synchroState.id);
        // Without a generated key the item keeps a null id and is not cached.
        if (keyHolder.getKey() == null) {
            return false;
        }
        metadata.id = Integer.valueOf(keyHolder.getKey().intValue());
        this.metadataCache.addMetadata(metadata);
        // Only orphan-allowed types get a sync change here; other items get one later, for example
        // through updateRow when linkDocument links them to a synced document.
        if (metadata.isOrphanAllowed()) {
            this.synchroDao.upsert(metadata, this.synchroType, action);
        }
        return true;
    }

    public final void insertLink(int uuid, int documentId, int metadataId, SynchroAction action) {
        StringBuilder stringBuilder = new StringBuilder();
        // OR REPLACE makes a constraint conflict replace the existing row instead of failing the
        // insert.
        stringBuilder.append("INSERT OR REPLACE");

        stringBuilder.append(" INTO @@document_metadata@@ (document_id, metadata_id, action, uuid) VALUES (?1, ?2, ?3, ?4)");
        SqliteDatabase db = (SqliteDatabase) this.db;

        // The bound values follow the ?1 to ?4 order of the statement, so uuid goes last although
        // it is the method's first parameter.
        db.delete(this.documentMetadataTableName, this.expandTableNames(stringBuilder.toString()), new Object[]{documentId, metadataId, action.id, uuid});
        this.metadataCache.addLink(documentId, metadataId);
    }

    public void linkDocument(T doc, MetadataItem metadata) {
        // Links to synced documents get UPDATE so they are uploaded, while local ones get NOP; new
        // links always start with uuid 0.
        SynchroAction action = doc.getSynchroState().notLocal() ? SynchroAction.UPDATE : SynchroAction.NOP;
        insertLink(0, doc.getId().intValue(), metadata.id.intValue(), action);
        // An item without a uuid linked to a synced document is marked SYNC so it is uploaded
        // along with the link.
        if (doc.getSynchroState().notLocal() && !metadata.hasUuid()) {
            metadata.synchroState = SynchroState.SYNC;
            updateRow(metadata, SynchroAction.UPDATE);
        }
    }

    public final MetadataItem resolveMetadata(MetadataItem metadata) {
        if (metadata.id != null) {
            return metadata;
        }
        TypeMetadata type = metadata.type;
        String name = metadata.name;
        MetadataItem existing = findMetadataByName(type, name);
        // When the insert fails, the returned item still has a null id.
        if (existing == null) {
            existing = MetadataItem.create(type, name);
            insertMetadata(existing, SynchroAction.UPDATE);
        }
        return existing;
    }

    /**
     * Folds target into merged; z true drops target's pending change and upserts merged with NOP,
     * z false redirects target's change onto merged.
     */
    public void mergeMetadata(MetadataItem target, MetadataItem merged, boolean z) {
        MetadataCache cache = this.metadataCache;
        Collection<Integer> targetIds = cache.metadataToIds.valuesFor(target);
        Collection<Integer> mergedIds = cache.metadataToIds.valuesFor(merged);
        List<Integer> newLinks = new ArrayList<>();
        Iterator<Integer> it = targetIds.iterator();
        while (it.hasNext()) {
            Integer i = it.next();
            // With target linked to documents 1, 2 and 3 and merged only to 2, documents 1 and 3
            // get cached links to merged and are collected in newLinks.
            if (!mergedIds.contains(i)) {
                cache.linkMetadata(i.intValue(), merged);
                newLinks.add(i);
            }
        }
        cache.removeMetadata(target);
        // LinkCollector receives the collected ids and both items inside a single transaction.
        if (newLinks.size() > 0) {
            ((SqliteDatabase) this.db).runInTransaction(new LinkCollector(this, newLinks, merged, target));
        }
        // Target's own link rows go only after the new links were handed over.
        deleteLinksForMetadata(target.id);
        ChecksumCalculator checksumCalculator;
        if (z) {
            this.synchroDao.deleteByLocalId(target, this.synchroType);
            checksumCalculator = this.synchroDao;
            SynchroType synchroType = this.synchroType;

            checksumCalculator.upsert(merged, synchroType, SynchroAction.NOP);
        } else {
            checksumCalculator = this.synchroDao;
            int destMetadataId = merged.id.intValue();
            SynchroType synchroType = this.synchroType;

            // Pending changes of the removed metadata are redirected to the merged one
            {
                // A target with a uuid is known to the cloud; its existing change is rewritten as
                // a REPLACE whose accountId is merged's id, keeping target's uuid and revision.
                if (target.hasUuid()) {
                    if (target.synchroState.notLocal()) {
                        SynchroChange change = checksumCalculator.findByLocalId(target.id, synchroType);
                        if (change == null) {
                            checksumCalculator.insertIfNotLocal(target, synchroType, SynchroAction.UPDATE);
                        } else {
                            change.accountId = Integer.valueOf(destMetadataId);
                            change.synchroAction = SynchroAction.REPLACE;
                            change.uuid = target.uuid;
                            change.revision = target.versionInfo.number;
                            checksumCalculator.updateRow(change);
                        }
                    }
                } else if (target.id != null) {
                    checksumCalculator.deleteByLocalId(target, synchroType);
                }
                SqliteDatabase database = (SqliteDatabase) checksumCalculator.db;
                // Earlier REPLACE changes of this type that pointed at target are retargeted to
                // merged, so a chain of merges ends at the surviving item; the table name is
                // written out rather than expanded.
                database.execute("synchro", "UPDATE synchro SET target_local_id = ?1 WHERE type = ?2 AND target_local_id = ?3 AND action = ?4", destMetadataId, synchroType.id, target.id, SynchroAction.REPLACE.id);
            }
        }
        ((SqliteDatabase) this.db).update(this.metadataTableName, expandTableNames("DELETE FROM @@metadata@@ WHERE id = ?1"), target.id);
        this.metadataCache.removeMetadata(target);
    }

    public MetadataItem updateMetadata(MetadataItem metadata) {
        return saveMetadata(metadata, SynchroAction.UPDATE);
    }

    public MetadataItem saveMetadata(MetadataItem metadata, SynchroAction uploadOnly) {
        // Only a null name is rejected; an empty string passes this check.
        if (metadata == null || metadata.name == null) {
            throw new IllegalArgumentException("Metadata cannot be null or empty !");
        }
        MetadataItem retval = metadata;
        if (metadata.id == null) {
            // For an unsaved item the stored row with the same type and name wins, and the
            // caller's field values are not written.
            MetadataItem existing = findMetadataByName(metadata.type, metadata.name);
            if (existing == null) {
                insertMetadata(metadata, uploadOnly);
            } else {
                retval = existing;
            }
        } else {
            updateRow(metadata, uploadOnly);
        }
        return retval;
    }

    public final boolean updateRow(MetadataItem metadataItem, SynchroAction synchroAction) {
        Revision versionInfo = metadataItem.versionInfo;
        // Type and created are never updated; returns true only when exactly one row matched,
        // while the sync change is upserted either way.
        boolean updated = ((SqliteDatabase) this.db).execute(this.metadataTableName, this.expandTableNames("UPDATE @@metadata@@ SET name = ?1, icon = ?2, uuid = ?3, revision = ?4, state = ?5 WHERE id = ?6"), metadataItem.name, metadataItem.iconUrl, metadataItem.uuid, versionInfo.number, metadataItem.synchroState.id, metadataItem.id) == 1;
        this.synchroDao.upsert(metadataItem, this.synchroType, synchroAction);
        return updated;
    }

    /**
     * An inner class, so each loader reads this DAO's cache.
     */
    public class CachedMetadataLoader extends MetadataRowMapper {
        public final boolean cacheOnMiss;

        private CachedMetadataLoader(final boolean cacheOnMiss) {
            super(null);
            this.cacheOnMiss = cacheOnMiss;
        }

        private CachedMetadataLoader() {
            super(null);
            this.cacheOnMiss = false;
        }

        @Override
        public MetadataItem mapRow(CursorRow rs2) throws Exception {
            // A cache hit returns the shared instance, keeping one object per id, and skips the
            // listener.
            MetadataItem metadata = metadataCache.getById(rs2.getInt("id"));
            if (metadata != null) {
                return metadata;
            }

            // With cacheOnMiss a newly mapped item is added to the cache; otherwise a warning with
            // a stack trace is logged and an uncached copy is returned.
            if (cacheOnMiss) {
                metadata = super.mapRow(rs2);
                metadataCache.addMetadata(metadata);
                return metadata;

            } else {
                Log.w("MetadataDao", "Metadata " + rs2.getInt("id") + " not found in cache", new IllegalStateException());
                return super.mapRow(rs2);
            }
        }

        public CachedMetadataLoader(SynchroListener cacheListener, boolean cacheOnMiss) {
            super(cacheListener);
            this.cacheOnMiss = cacheOnMiss;
        }
    }

    public static class MetadataRowMapper extends RowMapper<MetadataItem> {
        public final RevisionReader infoReader;
        public final SynchroListener<?> cacheListener;

        public MetadataRowMapper(SynchroListener<?> cacheListener) {
            this.infoReader = new RevisionReader();
            this.cacheListener = cacheListener;
        }

        @Override
        public MetadataItem mapRow(CursorRow rs) throws Exception {
            // Revision columns are read from the same row by RevisionReader, and the listener is
            // called once for each mapped row.
            MetadataItem metadata = MetadataItem.create(TypeMetadata.from(rs.getInt("type")), rs.getString("name"));
            if (metadata != null) {
                metadata.versionInfo = this.infoReader.mapRow(rs);
                metadata.id = rs.getInt("id");
                metadata.uuid = rs.getInt("uuid");
                metadata.iconUrl = rs.getString("icon");
                metadata.setCreated(rs.getDate("created"));
                metadata.synchroState = SynchroState.from(rs.getInt("state"));
            }
            if (this.cacheListener != null) {
                this.cacheListener.onMetadataProgress(metadata);
            }
            return metadata;
        }
    }
}
