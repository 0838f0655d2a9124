/*
 * Reschedules background cloud sync when the sync frequency preference changes. The new value is
 * parsed into a RefreshFrequency, and its interval is used only when the account has a valid
 * subscription; otherwise scheduleSync receives 0.
 */
package app.prefs.listeners;

import androidx.preference.Preference;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.preferences.RefreshFrequency;

public final class SyncFrequencyChangeListener implements Preference.OnPreferenceChangeListener {

    public final CloudSyncPreferences fragment;

    public SyncFrequencyChangeListener(CloudSyncPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CloudSyncPreferences fragment = this.fragment;
        // The new value must be a String, or this cast throws ClassCastException.
        RefreshFrequency refreshFrequency = RefreshFrequency.from((String) newValue);

        long milliseconds = 0L;
        // Example: without a valid subscription any chosen frequency still passes 0 milliseconds
        // to scheduleSync.
        if (fragment.accountManager.hasValidSubscription()) {
            milliseconds = refreshFrequency.milliseconds;
        }

        BackgroundSyncService.scheduleSync(fragment.application, milliseconds);

        // Returning true accepts the change, so the preference stores the new value.
        return true;
    }
}
