/*
 * Click handler for the cloud subscription entry. With a valid subscription it opens the sync
 * settings screen; otherwise it starts sign-in through the activity's login manager with a null
 * argument.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditIxrovelSyncPreferences;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.cloud.model.EndUserSubscription;

public final class SubscriptionClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;
    public final EndUserSubscription subscription;

    /**
     * The subscription object is captured at construction and never refetched from the cloud
     * service. isValid is asked again on each click, so the branch follows that object's current
     * state.
     */
    public SubscriptionClickListener(EditPreferences editPreferences, EndUserSubscription endUserSubscription) {
        this.preferences = editPreferences;
        this.subscription = endUserSubscription;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditPreferences preferences = this.preferences;
        EndUserSubscription subscription = this.subscription;
        String message = "Credentials: " + subscription + ", valid ? " + subscription.isValid();
        if (subscription.isValid()) {
            preferences.startActivity(new Intent(preferences, EditIxrovelSyncPreferences.class));
        } else {
            preferences.loginManager.startSignIn(null);
        }
        return true;
    }
}
