package app.cache.document;

import com.hw.cookie.document.model.Permissions;

import java.util.Date;

public class DefaultPermissions extends Permissions {
    @Override
    public boolean e(Type mode) {
        return true;
    }

    @Override
    public boolean c(Type type) {
        return false;
    }

    @Override
    public Date b(Type type) {
        return null;
    }

    @Override
    public boolean d(Type type) {
        return false;
    }

    @Override
    public int a(Type type) {
        return -1;
    }
}
