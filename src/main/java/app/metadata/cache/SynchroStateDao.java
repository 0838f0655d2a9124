package app.metadata.cache;

import app.query.Database;

import com.hw.cookie.synchro.model.SynchroType;

/**
 * Synchronisation state rows (table "synchro") of the objects of one synchro type.
 */
public class SynchroStateDao extends BaseDao {
    public final SynchroType type;

    public SynchroStateDao(Database database, SynchroType type) {
        super(database);
        this.type = type;
    }
}
