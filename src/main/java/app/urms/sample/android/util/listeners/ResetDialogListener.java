package app.urms.sample.android.util.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.seldero.urms.android.Urms;
import com.seldero.urms.android.UrmsError;

/** Answer to the "reset the stored data?" question after a critical URMS error: yes resets the URMS data. */
public final class ResetDialogListener implements DialogInterface.OnClickListener {
    public final String message;
    public final Activity activity;

    public ResetDialogListener(String message, Activity activity) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            UrmsError error = Urms.reset();
            Log.i("ErrorDialog", "reset after " + message + ": " + error);
        }
        dialog.dismiss();
    }
}
