/*
 * Shows the license agreement as an HTML page when its preference is clicked.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ShowLicenseClickListener implements Preference.OnPreferenceClickListener {

    public final EditPreferences preferences;

    public ShowLicenseClickListener(EditPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // The page title is the license_agreement string and its content is the eula_en raw
        // resource.
        preferences.showHtmlPage(preferences.getString(R.string.license_agreement), R.raw.eula_en);

        // Returning true marks the click as handled.
        return true;
    }
}
