/*
 * Immutable record of one permission: its Permissions.Type, an integer value and an expiry date,
 * all fixed at construction.
 */
package app.cache.document;

import com.hw.cookie.document.model.Permissions;

import java.util.Date;

public class PermissionEntry {
    public final Date expiryDate;
    public final Permissions.Type type;

    public final int value;

    public PermissionEntry(Permissions.Type type, int value, Date expiryDate) {
        this.type = type;
        this.value = value;
        this.expiryDate = expiryDate;
    }
}
