/*
 * Closes the update-book activity when its dialog is dismissed.
 */
package app.geometry;

import android.content.DialogInterface;

import com.ixrovel.android.library.activities.UpdateBookActivity;

public final class UpdateBookDismissListener implements DialogInterface.OnDismissListener {
    public final UpdateBookActivity activity;

    public UpdateBookDismissListener(UpdateBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Any dismissal, including cancel, ends the activity.
        this.activity.finish();
    }
}
