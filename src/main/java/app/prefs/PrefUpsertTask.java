package app.prefs;

import app.query.CloudPrefsUpdater;

import app.db.cursor.SqliteDatabase;

import java.util.Map;

public final class PrefUpsertTask implements CloudPrefsUpdater {
    public final SqlPreferences prefs;

    public final Map entries;

    @Override
    public final void execute() {
        SqlPreferences prefs = this.prefs;
        Map entries = this.entries;
        String countString = "SELECT COUNT(*) as count FROM %%prefs%% WHERE key = ?1".replace("%%prefs%%",
                        prefs.tableName);

        String insertString = "INSERT INTO %%prefs%% (key, value)  VALUES (?1, ?2)".replace("%%prefs%%",
                        prefs.tableName);
        String upsertString = "UPDATE %%prefs%% SET value = ?2 WHERE key = ?1".replace("%%prefs%%",
                        prefs.tableName);


        for (Object keyObject : entries.keySet()) {
            String key = (String) keyObject;
            String value = (String) entries.get(key);
            int count = ((SqliteDatabase) prefs.database)
                            .queryInt(countString, key);
            if (count == 0) {
                ((SqliteDatabase) prefs.database)
                        .insert(prefs.tableName, insertString, new SqliteDatabase.UnsupportedCollector(), key, value);
            } else {
                ((SqliteDatabase) prefs.database)
                        .update(prefs.tableName, upsertString, key, value);
            }

        }
    }

    public PrefUpsertTask(SqlPreferences prefs, Map entries) {
        this.prefs = prefs;
        this.entries = entries;
    }
}
