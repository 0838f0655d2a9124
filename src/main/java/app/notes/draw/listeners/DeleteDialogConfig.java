package app.notes.draw.listeners;

import android.content.Intent;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

public final class DeleteDialogConfig implements Runnable {
    public static final DeleteDialogConfig INSTANCE = new DeleteDialogConfig();

    @Override
    public final void run() {
        // Only reads the pending result; nothing else happens here
        Intent intent = DrawNoteActivity.pendingResult;
    }
}
