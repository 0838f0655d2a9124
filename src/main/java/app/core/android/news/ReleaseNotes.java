package app.core.android.news;

import android.content.SharedPreferences;

/** The release notes ("what's new"), whether they show at the next start: kept in the preferences. */
public class ReleaseNotes {
    public final SharedPreferences preferences;

    public ReleaseNotes(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isDisabled() {
        return this.preferences.getBoolean("releaseNotesDisabled", false);
    }

    public void setShowOnStart(boolean showOnStart) {
        this.preferences.edit().putBoolean("showReleaseNotesOnStart", showOnStart).apply();
    }
}
