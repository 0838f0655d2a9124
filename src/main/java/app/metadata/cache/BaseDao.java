/*
 * Shared base for the table access classes: holds the database handle and runs a callback inside a
 * SQLite transaction.
 */
package app.metadata.cache;

import app.query.CloudPrefsUpdater;
import app.query.Database;
import app.db.cursor.SqliteDatabase;

public abstract class BaseDao {

    public final Database db;
    public final Database database;

    public BaseDao(final Database db) {
        this.db = db;
        this.database = db;
    }

    public void runTask(final CloudPrefsUpdater task) {
        ((SqliteDatabase) db).runInTransaction(task);
    }
}
