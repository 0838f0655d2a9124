/*
 * Base for tasks that register OPDS catalogs in a shared CatalogRepository; addCatalog records a
 * catalog for a store entry at most once per store id, url and type.
 */
package app.library.tasks;

import com.ixrovel.opds.model.OpdsType;

import app.model2.BookInfo;
import app.opds.catalog.CatalogRepository;
import app.opds.model.OpdsItem;
import org.apache.commons.lang3.StringUtils;

public abstract class OpdsCatalogBase<T, V> {
    public final CatalogRepository catalogStore;

    public OpdsCatalogBase(CatalogRepository catalogRepository) {
        this.catalogStore = catalogRepository;
    }

    /**
     * A null or empty url is ignored, and an existing row with the same store id, url and type
     * stops the insert, so repeated calls add at most one catalog. A new catalog is named after
     * the entry, given priority 100 and linked to the entry's id.
     */
    public void addCatalog(BookInfo entry, String url, OpdsType opdsType) {
        if (StringUtils.isNotEmpty(url)) {
            Integer num = entry.id;
            if (this.catalogStore.database.findByUriAndCategory(num, url, opdsType) == null) {
                OpdsItem opdsItem = new OpdsItem(entry.name, url);
                opdsItem.type2 = opdsType;
                opdsItem.priority = 100;
                opdsItem.storeId = entry.id;
                this.catalogStore.saveCatalog(opdsItem);
            }
        }
    }
}
