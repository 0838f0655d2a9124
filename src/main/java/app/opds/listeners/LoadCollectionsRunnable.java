/*
 * Runs a HideCatalogsTask over the catalogs currently selected in the home adapter, inside one
 * transaction on the repository's database.
 */
package app.opds.listeners;

import app.metadata.cache.BaseDao;
import app.db.cursor.SqliteDatabase;
import app.opds.catalog.CatalogRepository;
import app.opds.catalog.HideCatalogsTask;
import app.opds.model.OpdsItem;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

import java.util.Set;

public final class LoadCollectionsRunnable implements Runnable {
    public final OpdsHomeActivity activity;

    public LoadCollectionsRunnable(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CatalogRepository cr = activity.catalogRepository;
        Set<OpdsItem> items = activity.catalogAdapter.selectedItems;
        BaseDao db = cr.database;

        // The task receives the adapter's selected set itself. The cast on the next line requires
        // the DAO's db field to be a SqliteDatabase, or a ClassCastException is thrown.
        HideCatalogsTask task = new HideCatalogsTask(cr, items);
        ((SqliteDatabase) db.db).runInTransaction(task);
    }
}
