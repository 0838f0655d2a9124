/*
 * Click handler that shows the bundled what's new HTML resource through the settings activity's
 * showHtmlPage, titled with the what's new string. The click is always consumed.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class WhatsNewClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public WhatsNewClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        this.preferences.showHtmlPage(this.preferences.getString(R.string.whats_new), R.raw.whats_new);
        return true;
    }
}
