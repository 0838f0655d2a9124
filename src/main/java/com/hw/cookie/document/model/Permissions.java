/*
 * Base class for the usage rights a document grants per action (display, print, copy, play).
 * Subclasses report the limit, the expiry and whether the action is allowed. describe() turns
 * those answers into a localized sentence, using strings from the application reached through the
 * static context. setContext must therefore run before any call to describe.
 */
package com.hw.cookie.document.model;

import app.cache.document.DefaultPermissions;
import app.shared.format.dates.DateFormats;

import android.util.Log;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.text.MessageFormat;
import java.util.Date;

public abstract class Permissions {
    public static final Permissions DEFAULT = new DefaultPermissions();
    public static PermissionContext context;

    public enum Type {
        DISPLAY(0),
        PRINT(1),
        COPY(2),
        PLAY(3);
        
        /**
         * One more than the highest id; no constant carries this value, so fromId(ALL) returns
         * null.
         */
        public static final int ALL = 4;
        public final int id;

        private Type(int id) {
            this.id = id;
        }

        public static Type fromId(int id) {
            for (Type type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            // Any id outside 0 to 3 gives null, so callers must check the result.
            return null;
        }
    }

    public interface PermissionContext {
        BookariApplication getApplication();
    }

    public abstract int getLimit(Type type);

    public abstract Date getUntilDate(Type type);

    public abstract boolean hasExpiry(Type type);

    public abstract boolean isAllowed(Type type);

    public abstract boolean isLimited(Type type);

    public static void setContext(PermissionContext context2) {
        context = context2;
    }

    /**
     * A limited type takes priority over an allowed one: it shows its count through the limited
     * string even when that count is zero. The until part is appended after a comma only when
     * hasExpiry is true, with the date formatted as day/month/year, hours:minutes.
     */
    public String describe(Type type) {
        String describe;
        if (isLimited(type)) {
            int limit = getLimit(type);
            describe = MessageFormat.format(context.getApplication().getString(R.string.document_permissions_limited), new Object[]{Integer.valueOf(limit)});
        } else if (isAllowed(type)) {
            describe = context.getApplication().getString(R.string.document_permissions_allowed);
        } else {
            describe = context.getApplication().getString(R.string.document_permissions_notAllowed);
        }
        if (!hasExpiry(type)) {
            return describe;
        }
        String format = context.getApplication().getString(R.string.document_permissions_until);
        Date until_date = getUntilDate(type);
        Object[] objArr = new Object[1];
        objArr[0] = DateFormats.getInstance().getFormat("dd/MM/yyyy, HH:mm").format(until_date);
        String until2 = MessageFormat.format(format, objArr);
        // Each time a type with an expiry is described, both the raw until template and the
        // filled-in text go to the info log.
        Log.i("Permissions", "getString(UNTIL): " + context.getApplication().getString(R.string.document_permissions_until));
        Log.i("Permissions", "until: " + until2);
        return describe + ", " + until2;
    }
}
