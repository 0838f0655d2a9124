package app.util;

import app.database.migration.DbMigrations;

/** Marks the schema versions that a new database is created at (logged like the migrations' steps). */
public final class VersionTracker {

    private VersionTracker() {
    }

    public static void markVersion(int version) {
        DbMigrations.logVersion(version);
    }
}
