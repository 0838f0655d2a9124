/*
 * Sets a preference's summary to its new value, cut at the last occurrence of the separator
 * character. It returns true so the new value is stored.
 */
package app.geometry;

import android.preference.Preference;

import com.ixrovel.android.library.activities.EditCssActivity;

public final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {
    public static final PreferenceSummaryListener instance = new PreferenceSummaryListener();

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i2 = EditCssActivity.DEFAULT_MODE;
        String obj2 = obj.toString();
        // Show the value without its extension
        int lastIndexOf = obj2.lastIndexOf(46);
        // A value without that character is shown whole. For a value that contains it twice, only
        // the part from the last occurrence onward is dropped.
        if (lastIndexOf != -1) {
            obj2 = obj2.substring(0, lastIndexOf);
        }
        preference.setSummary(obj2);
        return true;
    }
}
