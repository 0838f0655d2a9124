/*
 * Refreshes the preferences account screen for an added account, then sets up sync on the same
 * EditPreferences, in that order, when run.
 */
package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.EditPreferences;

public final class AddAccountRunnable implements Runnable {

    public final EditPreferences preferences;

    public AddAccountRunnable(EditPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        EditPreferences preferences = this.preferences;
        preferences.updateAccountScreen(EditPreferences.Modification.ADD);
        preferences.setupBookariSync();
    }
}
