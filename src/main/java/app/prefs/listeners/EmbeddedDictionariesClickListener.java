/*
 * Click handler that opens the dictionary management screen only when a network connection is
 * available. Otherwise it shows a message dialog, titled with the embedded dictionaries setting
 * name, saying an internet connection is needed.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.ixrovel.android.library.activities.DictionariesManagementActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.NetworkUtils;

import app.eula.MathUtils;

public final class EmbeddedDictionariesClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public EmbeddedDictionariesClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditPreferences preferences = this.preferences;
        // Availability is checked once, when the click happens; nothing retries when the network
        // comes back.
        if (NetworkUtils.instance.isNetworkAvailable()) {
            preferences.startActivity(new Intent(preferences, DictionariesManagementActivity.class));
        } else {
            MathUtils.DialogHelper.showMessageDialog(preferences, preferences.getString(R.string.settings_embeded_dictionaries),
                    preferences.getString(R.string.need_internet_connexion), null);
        }
        // True is returned in both branches, so the click counts as consumed even when no screen
        // opened.
        return true;
    }
}
