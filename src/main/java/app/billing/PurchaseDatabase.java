/*
 * Hands the given Database to BaseDao, whose db field purchase handlers write through.
 */
package app.billing;

import app.query.Database;
import app.metadata.cache.BaseDao;

public class PurchaseDatabase extends BaseDao {
    public PurchaseDatabase(Database db, String name) {
        super(db);
    }
}
