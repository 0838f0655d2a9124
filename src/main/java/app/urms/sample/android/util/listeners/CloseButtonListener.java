package app.urms.sample.android.util.listeners;

import android.content.DialogInterface;

/** Closes the URMS error dialog. */
public final class CloseButtonListener implements DialogInterface.OnClickListener {
    public static final CloseButtonListener INSTANCE = new CloseButtonListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
