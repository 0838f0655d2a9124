package app.core.platform;

import android.content.Context;

import app.core.support.StringResources;

/** Looks up the application's string resources by their name. */
public class AndroidStringResources implements StringResources {
    public final Context context;

    public AndroidStringResources(Context context) {
        this.context = context;
    }

    @Override
    public String getString(String key, String defaultValue) {
        int id = key == null ? 0 : this.context.getResources().getIdentifier(key, "string", this.context.getPackageName());
        return id != 0 ? this.context.getString(id) : defaultValue;
    }

    @Override
    public String getLocalizedString(String key) {
        return getString(key, key);
    }
}
