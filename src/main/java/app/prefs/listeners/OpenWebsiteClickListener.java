/*
 * Opens the vendor website from the about screen when its preference is clicked.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.AboutPreferences;

import app.eula.MathUtils;

import java.util.Objects;

public final class OpenWebsiteClickListener implements Preference.OnPreferenceClickListener {

    public final AboutPreferences aboutPreferences;

    public OpenWebsiteClickListener(AboutPreferences aboutPreferences) {
        this.aboutPreferences = aboutPreferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AboutPreferences aboutPreferences = this.aboutPreferences;
        Objects.requireNonNull(aboutPreferences);
        // The about screen serves as the context for opening the link.
        MathUtils.DialogHelper.openUrl("http://www.app-vendor.example", aboutPreferences);
        // Returning false reports the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }
}
