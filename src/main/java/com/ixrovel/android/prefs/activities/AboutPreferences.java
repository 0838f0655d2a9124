package com.ixrovel.android.prefs.activities;

import app.library.request.DeviceInfo;
import app.prefs.listeners.CopyInfoClickListener;
import app.prefs.listeners.OpenWebsiteClickListener;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.ViewPreferenceScreen;

public class AboutPreferences extends AbsDefaultPreferenceActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must run before any findPreference call, because the lookups below search the
        // hierarchy it inflates.
        addPreferencesFromResource(R.xml.preferences_about);
        Preference findPreference = findPreference("about_product");
        if (findPreference != null) {
            findPreference.setSummary("Russian");
        }
        findPreference("about_version").setSummary("1.0 - Build 57");
        PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("about");
        PreferenceGroup preferenceGroup2 = (PreferenceGroup) findPreference("about_infos");
        Preference findPreference2 = findPreference("about_processor");
        Preference findPreference3 = findPreference("about_supported_architectures");
        ViewPreferenceScreen viewPreferenceScreen = (ViewPreferenceScreen) findPreference("copy_about");
        // visible is set before applyState so that the applied state includes it.
        viewPreferenceScreen.visible = true;
        viewPreferenceScreen.applyState();
        // The listener is keyed by the child view id R.id.copy_settings within this entry, so it
        // fires for that view.
        viewPreferenceScreen.clickListeners.put(R.id.copy_settings, new CopyInfoClickListener(this));
        if (preferenceGroup2 != null) {
            removePreferenceIfPresent(preferenceGroup2, findPreference("about_partner_cnl"));
        }
        Preference findPreference4 = findPreference("about_copyright");
        if (findPreference4 != null) {
            removePreferenceIfPresent(preferenceGroup, findPreference4);
        }
        if (preferenceGroup != null) {
            removePreferenceIfPresent(preferenceGroup, findPreference("about_rmsdk_version"));
        }
        if (findPreference2 != null) {
            findPreference2.setSummary(DeviceInfo.getInstance().getArch());
        }
        if (findPreference3 != null) {
            findPreference3.setSummary(DeviceInfo.getInstance().getCpuAbis());
        }
        if (preferenceGroup2 != null) {
            removePreferenceIfPresent(preferenceGroup2, findPreference("about_contains_adobe"));
        }
        Preference findPreference5 = findPreference("about_publisher");
        findPreference5.setSummary("Sample Publisher");
        // OpenWebsiteClickListener receives this activity, which it can use as its context when
        // handling the click.
        findPreference5.setOnPreferenceClickListener(new OpenWebsiteClickListener(this));
    }

    @Override
    public String getScreenName() {
        return "About";
    }
}
