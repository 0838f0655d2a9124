/*
 * The rebuild comes last, so the tree reflects whatever the callback changed. The item index is
 * ignored, so every button of the dialog behaves the same.
 */
package app.opds.listeners;

import android.content.DialogInterface;

import app.files.AppConfig;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

/**
 * Dialog listener.
 * <br>Cancels the dialog.
 * <br>Executes callback task.
 * <br>Rebuilds catalog collection tree.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final OpdsHomeActivity activity;
    public final Runnable callback;

    public CancelDialogListener(OpdsHomeActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {

        dialog.cancel();
        int level = AppConfig.mode;
        // A null callback is allowed and just skips to the rebuild.
        if (callback != null) {
            callback.run();
        }
        // Replaces the adapter's whole collection with a freshly built tree rather than patching
        // the existing one.
        activity.catalogAdapter.setCollection(activity.buildCollection());
    }
}
