/*
 * Opens the general EditPreferences screen on top of the reader preferences activity when clicked.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.View;

import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.android.prefs.activities.EditReaderPreferences;

public final class OpenPreferencesClickListener implements View.OnClickListener {

    public final EditReaderPreferences activity;

    public OpenPreferencesClickListener(EditReaderPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditReaderPreferences activity = this.activity;
        // The reader activity is both the launch context and the caller.
        activity.startActivity(new Intent(activity, EditPreferences.class));
    }
}
