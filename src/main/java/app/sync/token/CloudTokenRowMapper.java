/*
 * Turns one cloud_token row into a CloudToken through a shared stateless instance.
 */
package app.sync.token;

import app.db.cursor.CursorRow;
import app.sync.file.CloudToken;
import app.query.RowMapper2;

import java.util.Date;

public final class CloudTokenRowMapper implements RowMapper2 {
    public static final CloudTokenRowMapper INSTANCE = new CloudTokenRowMapper();

    @Override
    public final Object mapRow(CursorRow cursorRow) throws Exception {
        // expiration is read as epoch milliseconds for the Date; account_uuid becomes userId and
        // key becomes the token text.
        return new CloudToken(cursorRow.getInt("account_uuid"), cursorRow.getString("account_name"), cursorRow.getString("key"), new Date(cursorRow.getLong("expiration")));
    }
}
