/*
 * Dialog handler for saving and then opening: it sets openAfterSave before starting save, so a
 * post-save step that reads the flag, such as the refresh runnable, opens the note instead of
 * finishing.
 */
package app.notes.draw.listeners;

import android.content.DialogInterface;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

public final class SaveNoteListener implements DialogInterface.OnClickListener {
    public final DrawNoteActivity activity;

    public SaveNoteListener(DrawNoteActivity drawNoteActivity) {
        this.activity = drawNoteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DrawNoteActivity activity = this.activity;
        activity.openAfterSave = true;
        activity.save();
    }
}
