package app.urms.sample.android.util.listeners;

import android.content.DialogInterface;

/** Closes the generic error dialog. */
public final class GenericCloseListener implements DialogInterface.OnClickListener {
    public static final GenericCloseListener INSTANCE = new GenericCloseListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
