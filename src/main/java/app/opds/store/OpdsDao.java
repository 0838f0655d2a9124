/*
 * Reads and writes OPDS catalog entries in the opds SQLite table. Lookups by URI and category
 * share one lazily built row mapper. save either inserts a new row or updates an existing one,
 * depending on whether the item already has an id. Before inserting, save runs a lookup and
 * refuses to insert an entry whose store, URI and category are already present.
 */
package app.opds.store;

import android.util.Log;

import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.BaseDao;
import app.opds.model.OpdsItem;
import app.sync.counter.Revision;
import app.sync.counter.RevisionReader;

import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper;
import app.query.RowMapper2;

import com.ixrovel.opds.model.OpdsType;

import java.util.Date;

/**
 * OPDS DAO
 */
public class OpdsDao extends BaseDao {

    /**
     * Built on first use by getRowMapper and reused afterwards.
     */
    public RowMapper<OpdsItem> rowMapper;

	public OpdsDao(Database db) {
		super(db);
	}
	  
	public OpdsItem findByUriAndCategory(Integer storeId, String uri, OpdsType type) {
        // A null or zero storeId drops the store condition entirely, so a match with any store_id
        // is returned.
        if (storeId == null || storeId == 0) {
            return ((SqliteDatabase) db).queryObject(
                    "SELECT id, title, subtitle, uri, image_url, category, created, last_access, uuid, revision, exclude_keys, priority, store_id, hidden FROM opds  WHERE uri = ?1 AND category = ?2",
                    getRowMapper(), new Object[]{uri, type.id});
        }
        return ((SqliteDatabase) db).queryObject(
                "SELECT id, title, subtitle, uri, image_url, category, created, last_access, uuid, revision, exclude_keys, priority, store_id, hidden FROM opds  WHERE store_id = ?1 AND uri = ?2 AND category = ?3",
                getRowMapper(), new Object[]{storeId, uri, type.id});
    }
	
	/**
	 * Creates the mapper on first call. Later calls return the same object, along with its single
	 * RevisionReader.
	 */
	public final RowMapper<OpdsItem> getRowMapper() {
        if (this.rowMapper == null) {
            this.rowMapper = new RowMapper<OpdsItem>() {
                public final RevisionReader revisionReader = new RevisionReader();

                @Override
                public OpdsItem mapRow(CursorRow rs) throws Exception {
                    OpdsItem opds = new OpdsItem();
                    // The revision columns are read by RevisionReader, and the remaining columns
                    // are copied field by field.
                    opds.setRevision(revisionReader.mapRow(rs));
                    opds.setId(rs.getInt("id"));
                    opds.setTitle(rs.getString("title"));
                    opds.setSubtitle(rs.getString("subtitle"));
                    opds.setUrl(rs.getString("uri"));
                    opds.setImageUrl(rs.getString("image_url"));
                    opds.setExcludeKeys(rs.getString("exclude_keys"));
                    opds.setType(OpdsType.from(rs.getInt("category")));
                    opds.setCreated(rs.getDate("created"));
                    opds.setLastAccess(rs.getDate("last_access"));
                    opds.setUuid(rs.getInt("uuid"));
                    opds.setPriority(rs.getInt("priority"));
                    // A NULL store_id leaves the item's storeId unset instead of turning it into
                    // 0.
                    if (!rs.isNull("store_id")) {
                        opds.setStoreId(Integer.valueOf(rs.getInt("store_id")));
                    }
                    opds.setHidden(rs.getBoolean("hidden"));
                    return opds;
                }
            };
        }
        return this.rowMapper;
    }
	
	/**
	 * Returns true only when the database reports exactly one row written, and on insert also
	 * requires a generated key.
	 */
	public boolean save(OpdsItem opds) {
        boolean z = true;
        // A null id means the item is new. The duplicate check uses the same store, URI and
        // category rules as findByUriAndCategory.
        if (opds.getId() == null) {
            OpdsItem existing = findByUriAndCategory(opds.getStoreId(), opds.getUrl(), opds.type2);
            if (existing != null) {
                Log.w("OpdsDao", "Tried to reinsert " + opds.getDisplayName() + " - " + opds.getUrl());
                return false;
            }
            GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
            // The creation time is stamped here, before the values are bound. The update statement
            // never rewrites it.
            opds.setCreated(new Date());
            int affected = ((SqliteDatabase) db).insert("opds",
                    "INSERT INTO opds (title, subtitle, uri, image_url, category, editable, created, last_access, exclude_keys, priority, store_id, hidden) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12)",
                    keyHolder, new Object[]{opds.getTitle(), opds.getSubtitle(), opds.getUrl(), opds.getImageUrl(), opds.type2.id, Boolean.valueOf(opds.isCatalog()), opds.getCreated(), opds.getLastAccess(), opds.getExcludeKeys(),
                    opds.getPriority(), opds.getStoreId(), Boolean.valueOf(opds.isHidden())});
            // The generated key is copied into the item, so a later save of the same object takes
            // the update path.
            boolean isSaved = affected == 1;
            if (keyHolder.getKey() != null) {
                opds.setId(Integer.valueOf(keyHolder.getKey().intValue()));
            } else {
                z = false;
            }
            return z && isSaved;
        }
        // The update path needs a revision, because revision.number is written together with uuid.
        // The insert path writes neither.
        Revision revision = opds.getRevision();
        int updated = ((SqliteDatabase) db).update("opds",
                "UPDATE opds SET title = ?1, subtitle = ?2, uri = ?3, image_url = ?4, category = ?5, last_access = ?6, uuid = ?7, revision = ?8, exclude_keys = ?9, priority = ?10, store_id = ?11, hidden = ?12 WHERE id = ?13",
                new Object[]{
        		opds.getTitle(), 
        		opds.getSubtitle(), 
        		opds.getUrl(), 
        		opds.getImageUrl(), 
        		opds.type2.id, 
        		opds.getLastAccess(), 
        		Integer.valueOf(opds.getUuid()), 
        		Integer.valueOf(revision.number), 
        		opds.getExcludeKeys(), 
        		opds.getPriority(), 
        		opds.getStoreId(),
        		Boolean.valueOf(opds.isHidden()), 
        		opds.getId()});
        // Any row count other than 1 is reported as failure. For example, 0 means that no row with
        // this id exists.
        if (updated != 1) {
            z = false;
        }
        return z;
    }
}
