/*
 * Handles a save-or-discard prompt: the negative button finishes the editor without saving, the
 * positive button saves, and any other button, such as neutral, does nothing.
 */
package app.notes.draw.listeners;

import android.content.DialogInterface;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

public final class SaveOrDiscardListener implements DialogInterface.OnClickListener {
    public final DrawNoteActivity activity;

    public SaveOrDiscardListener(DrawNoteActivity drawNoteActivity) {
        this.activity = drawNoteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DrawNoteActivity activity = this.activity;
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // openAfterSave is not set here, so this save follows whatever value the flag
                // already holds.
                activity.save();
            }
        } else {
            activity.finish();
        }
    }
}
