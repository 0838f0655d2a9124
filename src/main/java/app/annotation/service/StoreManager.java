/*
 * Serves stores by id from a DAO map that is filled lazily, picks a store's logo URL for display,
 * and inserts or updates store rows.
 */
package app.annotation.service;

import app.annotation.DrmAccountDao;
import app.annotation.StoreDao;
import app.model2.BookInfo;

import app.db.cursor.SqliteDatabase;

public class StoreManager implements StoreSource {

    public StoreDao storeDao;
    public DrmAccountDao storeCache;

    /**
     * A null id returns null. The first call loads every store while holding the DAO's lock, so
     * concurrent callers trigger only one load; later calls read storesById directly.
     */
    public BookInfo getStore(Integer storeId) {
        if (storeId != null) {
            StoreDao dao = storeDao;
            int id = storeId;
            // stores are loaded lazily on first access
            synchronized (dao) {
                if (!dao.storesLoaded) {
                    dao.loadAllStores();
                }
            }
            return dao.storesById.get(id);
        }
        return null;
    }

    /**
     * Returns the store's logo URL, using the dark-background one when darkThemeEnabled. It
     * returns null when store is null, or when inBookshelf is true and the store lacks
     * logoInBookshelf.
     */
    public String getStoreName(BookInfo store, boolean inBookshelf, boolean darkThemeEnabled) {
        boolean displayLogo = store != null && (!inBookshelf || store.logoInBookshelf);
        if (displayLogo) {
            String logoUrl = darkThemeEnabled ? store.logoUrlDarkBg : store.logoUrl;
            return logoUrl;
        }
        return null;
    }

    /**
     * Rejects a null name with IllegalArgumentException. A store without an id is inserted;
     * otherwise every editable column is rewritten by id, with logoInBookshelf stored as 1 or 0.
     * The same object is returned.
     */
    public BookInfo saveStore(BookInfo store) {
        StoreDao dao = storeDao;
        String name = store.name;
        if (name == null) {
            throw new IllegalArgumentException("Store cannot be null or empty !");
        }
        if (store.id == null) {
            dao.insertStore(store);
        } else {
            Object[] args = {name, store.url, store.uuid, store.description, store.logoUrl,
                    store.logoInBookshelf ? 1 : 0, store.logoUrlDarkBg, store.id};
            ((SqliteDatabase) dao.database)
                    .update("store",
                            "UPDATE store SET name = ?1, url = ?2, uuid = ?3, description = ?4, logo_url = ?5, logo_in_bookshelf = ?6, logo_url_dark_bg = ?7 WHERE id = ?8",
                            args);
        }
        return store;
    }
}
