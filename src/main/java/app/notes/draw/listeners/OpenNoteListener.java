/*
 * Dialog button handler that opens the current note in the reader for any button, since which is
 * never checked.
 */
package app.notes.draw.listeners;

import android.content.DialogInterface;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

public final class OpenNoteListener implements DialogInterface.OnClickListener {
    public final DrawNoteActivity activity;

    public OpenNoteListener(DrawNoteActivity drawNoteActivity) {
        this.activity = drawNoteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.openNoteInReader();
    }
}
