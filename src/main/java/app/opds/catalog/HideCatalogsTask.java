/*
 * Hides catalogs as a CloudPrefsUpdater. For each given item, it looks up the items that share its
 * store id, sets hidden on each one and saves it through the DAO. It does not edit the
 * repository's index itself.
 */
package app.opds.catalog;

import app.opds.model.OpdsItem;
import app.query.CloudPrefsUpdater;

import java.util.Collection;
import java.util.Iterator;

public final class HideCatalogsTask implements CloudPrefsUpdater {
    public final CatalogRepository repository;
    /**
     * Raw collection. Each element is cast to OpdsItem, so an element of any other type throws
     * ClassCastException.
     */
    public final Collection catalogs;

    @Override
    public final void execute() {
        CatalogRepository catalogRepository = this.repository;
        Collection collection = this.catalogs;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Iterator<OpdsItem> related = catalogRepository.findRelated((OpdsItem) it.next()).iterator();
            while (related.hasNext()) {
                OpdsItem next = related.next();
                next.hidden = true;
                catalogRepository.database.save(next);
            }
        }
    }

    public HideCatalogsTask(CatalogRepository catalogRepository, Collection collection) {
        this.repository = catalogRepository;
        this.catalogs = collection;
    }
}
