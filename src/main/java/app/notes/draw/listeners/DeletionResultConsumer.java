/*
 * Handles the emitted deletion batch by setting note result code 1 on the editor and then
 * finishing it; the result is set before finish is called.
 */
package app.notes.draw.listeners;

import app.download.DeletionBatch;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class DeletionResultConsumer implements Consumer {
    public final DrawNoteActivity activity;

    public DeletionResultConsumer(DrawNoteActivity drawNoteActivity) {
        this.activity = drawNoteActivity;
    }

    @Override
    public final void accept(Object obj) {
        DeletionBatch batch = (DeletionBatch) obj;
        this.activity.setNoteResult(1);
        this.activity.finish();
    }
}
