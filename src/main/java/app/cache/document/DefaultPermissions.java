/*
 * Permissions that allow every type, with no expiry date and no usage limit.
 */
package app.cache.document;

import com.hw.cookie.document.model.Permissions;

import java.util.Date;

public class DefaultPermissions extends Permissions {
    @Override
    public boolean isAllowed(Type mode) {
        return true;
    }

    @Override
    public boolean hasExpiry(Type type) {
        return false;
    }

    @Override
    public Date getUntilDate(Type type) {
        return null;
    }

    @Override
    public boolean isLimited(Type type) {
        return false;
    }

    @Override
    public int getLimit(Type type) {
        // -1 stands for no limit, which matches isLimited returning false.
        return -1;
    }
}
