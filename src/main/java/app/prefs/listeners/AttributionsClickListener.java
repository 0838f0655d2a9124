/*
 * Click handler that opens a web view screen showing the attributions text bundled as a raw
 * resource, titled from a string resource.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.ixrovel.android.library.activities.WebViewActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.ui.AndroidUtils;

public final class AttributionsClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public AttributionsClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        PreferenceActivity activity = this.preferences;
        Intent intent = WebViewActivity.createIntent(activity, null, activity.getString(R.string.attributions_title), false);
        // The raw resource is read into a string on the calling thread and travels as the
        // RAW_CONTENTS extra, alongside two boolean display flags.
        intent.putExtra("RAW_CONTENTS", AndroidUtils.readRawResource(R.raw.attributions));
        intent.putExtra("ADD_MARGINS", true);
        intent.putExtra("replaceVersionNumber", true);
        activity.startActivity(intent);
        return true;
    }
}
