/*
 * Plain holder that groups a dialog host, shared preferences and a helper object in public final
 * fields, for code that needs all three together.
 */
package app.reader.dialogs;

import app.device.ids.DialogHost;
import app.library.request.EmptyMarker;

import android.content.SharedPreferences;

public class ReaderSettingsHolder {
    public final DialogHost settings;
    public final SharedPreferences prefs;
    public final EmptyMarker helper;

    public ReaderSettingsHolder(DialogHost settings, SharedPreferences prefs, EmptyMarker helper) {
        this.settings = settings;
        this.prefs = prefs;
        this.helper = helper;
    }
}
