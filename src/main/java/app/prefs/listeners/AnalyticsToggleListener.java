/*
 * Change handler for a boolean setting that turns analytics on or off. Turning it on enables
 * analytics and starts a session on the application object. Turning it off stops tracking and
 * clears the manager reference.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.analytics.AnalyticsManager;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;

public final class AnalyticsToggleListener implements Preference.OnPreferenceChangeListener {
    public final EditPreferences preferences;

    public AnalyticsToggleListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        AbsDefaultPreferenceActivity activity = this.preferences;
        // The new value is unboxed directly, so it must be a Boolean; null or any other type would
        // throw here.
        if ((Boolean) obj) {
            BookariApplication app = activity.app;
            app.enableAnalytics();
            app.startAnalyticsSession();
        } else {
            BookariApplication app = activity.app;
            AnalyticsManager analyticsManager = app.analyticsManager;
            if (analyticsManager != null) {
                analyticsManager.stopTracking();
                // Clearing the field marks analytics as stopped, so a second off toggle finds null
                // and does nothing.
                app.analyticsManager = null;
            }
        }
        return true;
    }
}
