/*
 * Finds and deletes cloud tokens in the cloud_token table, dropping expired ones on lookup, and
 * records the last sync update count in device_metadata.
 */
package app.sync.token;

import app.db.cursor.SqliteDatabase;
import app.sync.file.CloudToken;
import app.metadata.cache.BaseDao;
import app.query.Database;

public class CloudTokenDao extends BaseDao {
    public CloudTokenDao(Database database) {
        super(database);
    }

    public CloudToken findToken(int accountUuid) {
        CloudToken cloudToken = (CloudToken) ((SqliteDatabase) this.db).queryObject("SELECT account_uuid, account_name, key, expiration FROM cloud_token WHERE account_uuid = ?1", CloudTokenRowMapper.INSTANCE, new Object[]{accountUuid});
        // A token that fails isValid is deleted from the table and reported as null, so callers
        // get either a valid token or null.
        if (cloudToken == null || cloudToken.isValid()) {
            return cloudToken;
        }
        deleteToken(cloudToken);
        return null;
    }

    public void saveLastUpdateCount(int count) {
        // Integer.MAX_VALUE is never stored; any other count is written with INSERT OR REPLACE
        // under the SYNC_LAST_UPDATE_COUNT key.
        if (count != Integer.MAX_VALUE) {
            ((SqliteDatabase) this.db).execute("device_metadata", "INSERT OR REPLACE INTO device_metadata VALUES (?1, ?2)", new Object[]{"SYNC_LAST_UPDATE_COUNT", count});
        }
    }

    public void deleteToken(CloudToken cloudToken) {
        ((SqliteDatabase) this.db).update("cloud_token", "DELETE FROM cloud_token WHERE account_uuid = ?1", new Object[]{cloudToken.userId});
    }
}
