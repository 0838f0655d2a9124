package app.prefs;

import app.query.CloudPrefsUpdater;

import app.db.cursor.SqliteDatabase;

import java.util.Set;

public final class PrefDeleteTask implements CloudPrefsUpdater {
    public final SqlPreferences prefs;

    public final Set keys;

    @Override
    public final void execute() {
        SqlPreferences prefs = this.prefs;
        Set keys = this.keys;
        String string = "DELETE FROM %%prefs%% WHERE  key = ?1".replace("%%prefs%%", prefs.tableName);
        for (Object keyObject : keys) {
            String key = (String) keyObject;
            ((SqliteDatabase) prefs.database)
                            .delete(prefs.tableName, string, key);
        }
    }

    public PrefDeleteTask(SqlPreferences prefs, Set keys) {
        this.prefs = prefs;
        this.keys = keys;
    }
}
