/*
 * Generic preference click handler that opens whichever activity class it was built with. The
 * stored settings activity is both the context that starts it and the package context of the
 * Intent.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;

public final class ActivityLauncherListener implements Preference.OnPreferenceClickListener {
    public final AbsDefaultPreferenceActivity activity;
    public final Class activityClass;

    public ActivityLauncherListener(AbsDefaultPreferenceActivity absDefaultPreferenceActivity, Class cls) {
        this.activity = absDefaultPreferenceActivity;
        this.activityClass = cls;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity, this.activityClass));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
