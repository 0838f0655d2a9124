/*
 * Reads and writes store rows and keeps stores in memory in a SparseArray keyed by id.
 * getStoreQueryCache creates one StoreMapper on first use and reuses it for both single lookups
 * and the full load. loadAllStores fills storesById from the whole table. insertStore writes a
 * row, loads the map if it has not been loaded yet, then adds the new store.
 */
package app.annotation;

import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper;
import app.query.RowMapper2;
import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.BaseDao;
import app.model2.BookInfo;
import app.util.StringBuilders;

import android.util.SparseArray;

import java.util.ArrayList;

public class StoreDao extends BaseDao {

    public RowMapper2<BookInfo> storeQuery;

    /**
     * Set at the start of loadAllStores. insertStore checks it so the full table is loaded at most
     * once through that path.
     */
    public boolean storesLoaded;
    /**
     * Null until loadAllStores runs; keyed by each store's id.
     */
    public SparseArray<BookInfo> storesById;

    public StoreDao(Database db) {
        super(db);
    }

    /**
     * Matches the uuid column against the given int and returns the mapped store.
     */
    public BookInfo getStoreByUuid(int storeId) {
        return ((SqliteDatabase) db).queryObject("SELECT  m.id as id,  m.name as name, m.url as url, m.uuid as uuid, m.description as description, m.logo_url as logo_url, m.logo_in_bookshelf as logo_in_bookshelf, m.logo_url_dark_bg as logo_url_dark_bg  FROM store m  WHERE m.uuid = ?1", getStoreQueryCache(), storeId);
    }

    /**
     * Creates the StoreMapper on the first call, then keeps returning that same instance.
     */
    public final RowMapper2<BookInfo> getStoreQueryCache() {
        if (storeQuery == null) {
            storeQuery = new StoreMapper();
        }
        return storeQuery;
    }

    public void loadAllStores() {
        synchronized (this) {
            storesLoaded = true;
            final RowMapper2<BookInfo> query = getStoreQueryCache();
            final ArrayList<BookInfo> list = (ArrayList<BookInfo>) ((SqliteDatabase) db).query("SELECT  m.id as id,  m.name as name, m.url as url, m.uuid as uuid, m.description as description, m.logo_url as logo_url, m.logo_in_bookshelf as logo_in_bookshelf, m.logo_url_dark_bg as logo_url_dark_bg  FROM store m ", query);
            storesById = new SparseArray<>(list.size());
            for (BookInfo store : list) {
                // Stores with a null id are skipped, because SparseArray.put takes an int key and
                // unboxing a null Integer would throw.
                if (store != null && store.id != null) {
                    storesById.put(store.id, store);
                }
            }
        }
    }

    public void insertStore(BookInfo store) {
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        ((SqliteDatabase) db).insert("store", "INSERT INTO store (name, url, uuid, description, logo_url, logo_in_bookshelf, logo_url_dark_bg) " +
                " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)", keyHolder, store.name, store.url, store.uuid, store.description, store.logoUrl, (store.logoInBookshelf ? 1 : 0), store.logoUrlDarkBg);

        // Without a generated key, store.id stays as it was, and a null id keeps the store out of
        // storesById.
        if (keyHolder.getKey() != null) {
            store.id = StringBuilders.getGeneratedKey(keyHolder);
        }

        // Loading first means storesById is not null before the put below. If the load already
        // read the new row, the put replaces it with the passed-in object under the same id.
        synchronized (this) {
            if(!storesLoaded)
                  loadAllStores();
        }

        if (store.id != null) {
            storesById.put(store.id, store);
        }
    }

    public static class StoreMapper extends RowMapper<BookInfo> {
        @Override
        public BookInfo mapRow(CursorRow row) throws Exception {
            final BookInfo store = new BookInfo();
            store.id = row.getInt("id");
            // uuid is read as an int, which matches the int parameter of getStoreByUuid.
            store.uuid = row.getInt("uuid");
            store.name = row.getString("name");
            store.url = row.getString("url");
            store.description = row.getString("description");
            store.logoUrl = row.getString("logo_url");
            store.logoUrlDarkBg = row.getString("logo_url_dark_bg");
            // insertStore writes logo_in_bookshelf as 1 or 0, and it is read back here as a
            // boolean.
            store.logoInBookshelf = row.getBoolean("logo_in_bookshelf");
            return store;
        }
    }
}
