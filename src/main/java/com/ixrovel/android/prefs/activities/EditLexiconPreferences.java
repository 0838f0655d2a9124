/*
 * Loads the lexicon preference screen and attaches a click handler to the embedded dictionaries
 * entry. It then makes sure the lexicon is loaded before listing its dictionaries. ensureLoaded is
 * called first so that listAvailable reads loaded data.
 */
package com.ixrovel.android.prefs.activities;

import app.prefs.listeners.LexiconDictionariesClickListener;
import app.dictionary.service.Dictionary;

import android.os.Bundle;
import android.preference.Preference;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class EditLexiconPreferences extends AbsDefaultPreferenceActivity {
    public static final int defaultIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_lexicon);

        // The XML resource must define prefEmbeddedDictionaries, because a null result would throw
        // on the next line.
        Preference initialiseDicts = findPreference("prefEmbeddedDictionaries");
        initialiseDicts.setOnPreferenceClickListener(new LexiconDictionariesClickListener(this));
        app.getLexicon().ensureLoaded();
        List<Dictionary> dictionaries = app.getLexicon().listAvailable();
        // Display names of the available dictionaries; the array is not used further.
        String[] entries = new String[dictionaries.size()];
        int i = 0;
        for (Dictionary dictionary : dictionaries) {
            entries[i] = dictionary.getDisplayName();
            i++;
        }
    }

    @Override
    public String getScreenName() {
        return "Lexicon";
    }
}
