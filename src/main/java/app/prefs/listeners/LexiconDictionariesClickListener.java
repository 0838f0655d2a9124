/*
 * Click handler on the lexicon settings screen that opens dictionary management when the network
 * is available. Otherwise it shows a message dialog, titled with the embedded dictionaries setting
 * name, saying an internet connection is needed.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.ixrovel.android.library.activities.DictionariesManagementActivity;
import com.ixrovel.android.prefs.activities.EditLexiconPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.NetworkUtils;

import app.eula.MathUtils;

public final class LexiconDictionariesClickListener implements Preference.OnPreferenceClickListener {
    public final EditLexiconPreferences lexiconPreferences;

    public LexiconDictionariesClickListener(EditLexiconPreferences editLexiconPreferences) {
        this.lexiconPreferences = editLexiconPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditLexiconPreferences lexiconPreferences = this.lexiconPreferences;
        // Availability is read from the shared NetworkUtils instance at click time, not cached in
        // this listener.
        if (NetworkUtils.instance.isNetworkAvailable()) {
            lexiconPreferences.startActivity(new Intent(lexiconPreferences, DictionariesManagementActivity.class));
        } else {
            MathUtils.DialogHelper.showMessageDialog(lexiconPreferences, lexiconPreferences.getString(R.string.settings_embeded_dictionaries),
                    lexiconPreferences.getString(R.string.need_internet_connexion), null);
        }
        // The click counts as handled in both branches, so the preference takes no default action.
        return true;
    }
}
