/*
 * Shows the reader gesture settings from their XML and resets the toolbar title on every resume,
 * so it is restored whenever the screen returns.
 */
package com.ixrovel.android.prefs.activities;

import android.os.Bundle;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class EditReaderGesturePreferences extends AbsDefaultPreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_reader_gestures);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.toolbar.setTitle(R.string.prefs_reader_gestures);
    }

    @Override
    public String getScreenName() {
        return "Reader/Gestures";
    }
}
