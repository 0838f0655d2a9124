/*
 * Finishes the update-book activity when a button in its dialog is clicked.
 */
package app.geometry;

import android.content.DialogInterface;

import com.ixrovel.android.library.activities.UpdateBookActivity;

public final class UpdateBookOkListener implements DialogInterface.OnClickListener {
    public final UpdateBookActivity activity;

    public UpdateBookOkListener(UpdateBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button closes the activity.
        this.activity.finish();
    }
}
