/*
 * Turns the stored readerOrientation preference, a string index, into one of three orientation
 * values and hands it to the reader through ReaderActivityInterface.setOrientation.
 */
package app.reader.dialogs;

import app.device.ids.DialogHost;
import app.reader.panels.ReaderActivityInterface;
import app.ui.AndroidUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

public class OrientationSettings {
    public final Context context;
    public final DialogHost settings;
    public final ReaderActivityInterface readerSettings;
    public final SharedPreferences preferences;
    public final int[] orientationValues = {-1, 7, 6};

    public OrientationSettings(Context context, DialogHost settings2, ReaderActivityInterface readerSettings2, SharedPreferences preferences2) {
        this.context = context;
        this.settings = settings2;
        this.readerSettings = readerSettings2;
        this.preferences = preferences2;
    }

    public void applyOrientation() {
        // An unset preference gives index 0 and so -1; a stored "2" selects 6. A non-numeric
        // string throws NumberFormatException, and an index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        this.readerSettings.setOrientation(this.orientationValues[Integer.parseInt(this.preferences.getString("readerOrientation", "0"))]);
    }
}
