/*
 * Click handler that opens the rate-me popup over the settings screen.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.popups.RateMePopup;
import com.ixrovel.android.prefs.activities.EditPreferences;

public final class RateMeClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public RateMeClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // The null cast to PopupDismissListener selects the show overload that takes a dismiss
        // listener, passing none.
        new RateMePopup(this.preferences).show((app.dialogs2.PopupDismissListener) null);
        return true;
    }
}
