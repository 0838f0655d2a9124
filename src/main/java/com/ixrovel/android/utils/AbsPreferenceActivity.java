package com.ixrovel.android.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;

/**
 * A preference screen kept in its own preferences file: the subclass names the file (getPreferencesName) and the
 * preferences' XML (getPreferencesXml); SummaryListener shows each preference's value as its summary.
 */
public abstract class AbsPreferenceActivity extends AbsDefaultPreferenceActivity {
    public Preference.OnPreferenceChangeListener summaryListener;

    public abstract String getPreferencesName();

    public abstract int getPreferencesXml();

    @Override
    public String getScreenName() {
        return getPreferencesName();
    }

    public SharedPreferences getSharedPrefs() {
        return getSharedPreferences(getPreferencesName(), MODE_PRIVATE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The screen's layout: the subclasses may put theirs in place in setContentView
        setContentView(android.R.layout.list_content);
        super.onCreate(bundle);
        getPreferenceManager().setSharedPreferencesName(getPreferencesName());
        addPreferencesFromResource(getPreferencesXml());
    }

    /** Shows the new value of a preference (the entry's label for a list) as its summary. */
    public static class SummaryListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            CharSequence summary = newValue == null ? null : newValue.toString();
            if (preference instanceof ListPreference && newValue != null) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(newValue.toString());
                if (index >= 0 && listPreference.getEntries() != null) {
                    summary = listPreference.getEntries()[index];
                }
            }
            preference.setSummary(summary);
            return true;
        }
    }
}
