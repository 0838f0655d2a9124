/*
 * Runs after a save: it sets result 0 and clears the view's changed flag, then reopens the note or
 * finishes according to openAfterSave.
 */
package app.notes.draw.listeners;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

public final class ResultRefreshRunnable implements Runnable {
    public final DrawNoteActivity activity;

    public ResultRefreshRunnable(DrawNoteActivity drawNoteActivity) {
        this.activity = drawNoteActivity;
    }

    @Override
    public final void run() {
        DrawNoteActivity activity = this.activity;
        activity.setNoteResult(0);
        activity.drawView.setNoteChanged(false);
        // After saving, either reopen the note or leave the editor
        if (activity.openAfterSave) {
            activity.openNoteInReader();
        } else {
            activity.finish();
        }
        // The flag is reset after use, so a later save without an open request finishes the
        // activity instead of reopening the note.
        activity.openAfterSave = false;
    }
}
