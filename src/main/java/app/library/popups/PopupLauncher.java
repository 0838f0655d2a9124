package app.library.popups;

import android.app.Activity;

/** The activity that the popups of a screen show over. */
public class PopupLauncher {
    public final Activity activity;

    public PopupLauncher(Activity activity) {
        this.activity = activity;
    }
}
