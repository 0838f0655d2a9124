/*
 * Turns DRM account rows into StoreDrmAccount objects through a static row mapper. The DAO itself
 * only passes the Database on to BaseDao.
 */
package app.annotation;

import app.query.Database;
import app.query.RowMapper;
import app.query.RowMapper2;
import app.db.cursor.CursorRow;
import app.metadata.cache.BaseDao;
import app.model2.StoreDrmAccount;

import com.hw.cookie.drm.DRM;

public class DrmAccountDao extends BaseDao {

    public RowMapper2<StoreDrmAccount> accountQuery;

    public DrmAccountDao(Database db) {
        super(db);
    }

    public static class DrmAccountMapper extends RowMapper<StoreDrmAccount> {
        @Override
        public StoreDrmAccount mapRow(CursorRow row) throws Exception {
            final StoreDrmAccount account = new StoreDrmAccount();
            account.accountId = row.getInt("id");
            account.drm = DRM.from(row.getInt("drm"));
            account.username = row.getString("username");
            account.drmVendor = row.getString("drm_vendor");
            account.storeId = row.getInt("store_id");
            account.drmLicenseIds = row.getString("drm_license_ids");
            // drm_license_ids holds JSON. The raw string is kept, and Gson also parses it into a
            // list using STRING_LIST_TYPE.
            account.drmLicenseIdsList = StoreDrmAccount.GSON.fromJson(account.drmLicenseIds, StoreDrmAccount.STRING_LIST_TYPE);
            return account;
        }
    }
}
