/*
 * Preference click handler on the library settings screen that launches the folder manager
 * activity with the settings activity as context. It holds no state beyond that activity
 * reference, and the click is always reported as handled.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.android.prefs.activities.EditLibraryPreferences;

public final class FolderManagerClickListener implements Preference.OnPreferenceClickListener {
    public final EditLibraryPreferences preferences;

    public FolderManagerClickListener(EditLibraryPreferences editLibraryPreferences) {
        this.preferences = editLibraryPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        this.preferences.startActivity(new Intent(this.preferences, FolderManagerActivity.class));
        return true;
    }
}
