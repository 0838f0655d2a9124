/*
 * Holds permission entries grouped by action type and derives the rights from them. The smallest
 * entry value is the limit, and the earliest expiry date is the end date. A type with no entries
 * is neither limited nor allowed. Every query goes through getPermissionList, which adds an empty
 * list the first time a type is accessed.
 */
package com.hw.cookie.document.model;

import app.cache.document.PermissionEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PermissionsImpl extends Permissions {
    public final Map<Permissions.Type, List<PermissionEntry>> permissionsByType = new EnumMap<>(Permissions.Type.class);

    @Override
    public int getLimit(Permissions.Type type) {
        // The smallest value wins: entries with values 5 and 2 give 2, and an empty list gives 0.
        List<PermissionEntry> permissionEntries = getPermissionList(type);
        if (permissionEntries.isEmpty()) {
            return 0;
        }
        int limit = permissionEntries.get(0).value;
        for (PermissionEntry permissionEntry : permissionEntries) {
            if (permissionEntry.value < limit) {
                limit = permissionEntry.value;
            }
        }
        return limit;
    }

    @Override
    public Date getUntilDate(Permissions.Type type) {
        // Entries without an expiry date are skipped; if none has a date, the result stays null,
        // meaning no expiry.
        Date result = null;
        for (PermissionEntry permissionEntry : getPermissionList(type)) {
            if (permissionEntry.expiryDate != null && (result == null || permissionEntry.expiryDate.before(result))) {
                result = permissionEntry.expiryDate;
            }
        }
        return result;
    }

    @Override
    public boolean isLimited(Permissions.Type type) {
        // A limit of -1 means unlimited: entries with values -1 and 3 give a limit of -1, so the
        // type is not limited.
        return !getPermissionList(type).isEmpty() && getLimit(type) != -1;
    }

    @Override
    public boolean hasExpiry(Permissions.Type type) {
        return getUntilDate(type) != null;
    }

    @Override
    public boolean isAllowed(Permissions.Type type) {
        // An action is allowed only if it has at least one entry, the current time is not past the
        // earliest expiry, and, when limited, the limit is positive; a limit of 0 blocks the
        // action.
        return !getPermissionList(type).isEmpty() && (getUntilDate(type) == null || !new Date().after(getUntilDate(type))) && (!isLimited(type) || getLimit(type) > 0);
    }

    /**
     * A missing key gets a fresh empty list stored in the map. So even read-only queries add keys
     * to permissionsByType, and entries added to the returned list are kept.
     */
    public final List<PermissionEntry> getPermissionList(Permissions.Type type) {
        List<PermissionEntry> permissionList = this.permissionsByType.get(type);
        if (permissionList != null) {
            return permissionList;
        }
        List<PermissionEntry> permissionList2 = new ArrayList<>();
        this.permissionsByType.put(type, permissionList2);
        return permissionList2;
    }
}
