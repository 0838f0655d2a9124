package app.library.tasks;

import com.ixrovel.opds.model.OpdsType;

import app.model2.BookInfo;
import app.opds.catalog.CatalogRepository;
import app.opds.model.OpdsItem;
import k.F.e_2;

public abstract class OpdsCatalogBase<T, V> {
    public final CatalogRepository catalogStore;

    public OpdsCatalogBase(CatalogRepository catalogRepository) {
        this.catalogStore = catalogRepository;
    }

    public void addCatalog(BookInfo entry, String url, OpdsType opdsType) {
        if (e_2.q(url)) {
            Integer num = entry.storeId;
            if (this.catalogStore.database.findByStoreAndUrl(num, url, opdsType) == null) {
                OpdsItem opdsItem = new OpdsItem(entry.title, url);
                opdsItem.opdsType = opdsType;
                opdsItem.priority = 100;
                opdsItem.storeId = entry.storeId;
                this.catalogStore.saveCatalog(opdsItem);
            }
        }
    }
}
