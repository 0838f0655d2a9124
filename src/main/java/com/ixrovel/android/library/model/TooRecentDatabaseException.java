/*
 * Unchecked exception that carries the old and new database version numbers. It passes no message
 * to its superclass.
 */
package com.ixrovel.android.library.model;

public class TooRecentDatabaseException extends RuntimeException {
    private static final long serialVersionUID = 1;
    public final int newVersion;
    public final int oldVersion;

    public TooRecentDatabaseException(int oldVersion2, int newVersion2) {
        this.oldVersion = oldVersion2;
        this.newVersion = newVersion2;
    }
}
