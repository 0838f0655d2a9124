/*
 * Base for preference fragments whose preferences read and write through the application's data
 * store rather than default shared preferences. onCreatePreferences caches the application and
 * installs its store, so subclasses must call it before using application or getDataStore.
 */
package app.prefs.listeners;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceDataStore;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.ixrovel.android.library.BookariApplication;
import com.trello.rxlifecycle4.components.preference.RxPreferenceFragmentCompat;

public abstract class BasePreferenceFragment extends RxPreferenceFragmentCompat {

    public BookariApplication application;

    /**
     * A null group or preference is ignored instead of being passed to removePreference.
     */
    public static void removePreferenceSafely(PreferenceGroup group, Preference preference) {
        if (group != null && preference != null) {
            group.removePreference(preference);
        }
    }

    public PreferenceDataStore getDataStore() {
        return this.application.getDataStore();
    }

    public void removePreference(Preference preference) {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        removePreferenceSafely(preferenceScreen, preference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Activity activity = getActivity();
        // The host activity's application must be a BookariApplication, or this cast throws
        // ClassCastException.
        this.application = (BookariApplication) activity.getApplication();
        // Once this store is set, androidx preferences persist their values through it for every
        // preference this manager creates.
        getPreferenceManager().setPreferenceDataStore((PreferenceDataStore) this.application.getDataStore());
    }
}
