/*
 * Builds the library settings screen from its XML and wires the import-folder and generate-covers
 * entries to their click listeners. The import-folder entry is kept only when
 * AnnotationFactory.canSelectImportFolders allows it; otherwise it is removed from the
 * preferencesLibrary group. onResume resets the toolbar title each time the screen comes back.
 */
package com.ixrovel.android.prefs.activities;

import app.prefs.listeners.FolderManagerClickListener;
import app.prefs.listeners.ImportLibraryClickListener;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import common.AnnotationFactory;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class EditLibraryPreferences extends AbsDefaultPreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_library);

        Preference selectImportFolder = findPreference("selectImportFolders");
        if (AnnotationFactory.canSelectImportFolders()) {
            selectImportFolder.setOnPreferenceClickListener(new FolderManagerClickListener(this));
        } else {
            removePreferenceIfPresent((PreferenceGroup) findPreference("preferencesLibrary"), selectImportFolder);
        }

        // generateCovers must exist in the XML, since the listener is set on the findPreference
        // result without a null check.
        findPreference("generateCovers").setOnPreferenceClickListener(new ImportLibraryClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title in onResume rather than onCreate reapplies it every time the screen
        // returns to the foreground.
        this.toolbar.setTitle(R.string.prefs_library);
    }

    @Override
    public String getScreenName() {
        return "Library";
    }
}
