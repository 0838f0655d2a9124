package app.metadata.cache;

import app.query.Database;

import com.hw.cookie.synchro.model.SynchroType;

/**
 * Locally deleted objects of one synchro type, kept until the deletion is sent to the cloud.
 */
public class DeletedItemDao extends BaseDao {
    public final SynchroType type;

    public DeletedItemDao(Database database, SynchroType type) {
        super(database);
        this.type = type;
    }
}
