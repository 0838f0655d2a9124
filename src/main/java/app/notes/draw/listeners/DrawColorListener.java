/*
 * Forwards a colour chosen in the colour picker dialog to the activity's colorChanged and ignores
 * the boolean argument; cancelling does nothing, so the current colour is kept.
 */
package app.notes.draw.listeners;

import app.collections.ui.ColorPickerDialog;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

public class DrawColorListener implements ColorPickerDialog.ColorPickerListener {
    public final DrawNoteActivity activity;

    public DrawColorListener(DrawNoteActivity drawNoteActivity) {
        this.activity = drawNoteActivity;
    }

    @Override
    public void onColorSelected(int color, boolean z) {
        this.activity.colorChanged(color);
    }

    @Override
    public void onCancel() {
    }
}
