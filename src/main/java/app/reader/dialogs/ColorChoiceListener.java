/*
 * Passes a color chosen in a ColorPickerDialog on to the wrapped HighlightPopup as its highlight
 * color; cancelling the picker changes nothing.
 */
package app.reader.dialogs;

import app.collections.ui.ColorPickerDialog;

import android.util.SparseArray;

public class ColorChoiceListener implements ColorPickerDialog.ColorPickerListener {
    public final HighlightPopup popup;

    public ColorChoiceListener(HighlightPopup popup2) {
        this.popup = popup2;
    }

    @Override
    public void onColorSelected(int i, boolean z) {
        HighlightPopup popup2 = this.popup;
        SparseArray<int[]> sparseArray = HighlightPopup.HIGHLIGHT_COLORS;
        // Only the color value reaches the popup; the boolean from the picker is not read.
        popup2.setHighlightColor(i);
    }

    @Override
    public void onCancel() {
    }
}
