package app.core.android.setup;

import android.content.SharedPreferences;

import com.ixrovel.android.library.BookariApplication;

/** Receives the settings of the product's configuration and stores those the user has not set yet. */
public class SetupCallback {
    public final BookariApplication application;

    public SetupCallback(BookariApplication application) {
        this.application = application;
    }

    public void install(String key, Object value) {
        SharedPreferences preferences = this.application.getApplicationPreferences();
        if (value != null && !preferences.contains(key)) {
            preferences.edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
