/*
 * Click handler for one brush-thickness item in the brush picker; each instance is bound to one
 * item and its thickness value.
 */
package app.notes.draw.listeners;

import android.view.View;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

import app.quickaction.QuickActionItem;

public final class ThicknessSelectListener implements View.OnClickListener {
    public final DrawNoteActivity activity;
    public final QuickActionItem brush;
    public final int thickness;

    public ThicknessSelectListener(DrawNoteActivity drawNoteActivity, QuickActionItem brush, int thickness) {
        this.activity = drawNoteActivity;
        this.brush = brush;
        this.thickness = thickness;
    }

    @Override
    public final void onClick(View view) {
        DrawNoteActivity activity = this.activity;
        // The item is marked selected before the picker closes. The thickness then goes to the
        // drawing view and to the activity field, so a listener built with 4 sets both to 4.
        activity.brushPicker.select(this.brush);
        activity.brushPicker.dismiss();
        activity.drawView.setThickness(this.thickness);
        activity.thickness = this.thickness;
    }
}
