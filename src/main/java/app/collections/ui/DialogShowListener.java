/*
 * When the color picker dialog is shown, gives the old color view a background built by the blur
 * helper from the initial color and dark mode, then updates the new color view.
 */
package app.collections.ui;

import android.content.DialogInterface;

import app.ui.ViewUtils;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ColorPickerDialog picker;

    public DialogShowListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ColorPickerDialog picker = this.picker;
        ViewUtils.setBackgroundCompat(picker.oldColorView, picker.blurHelper.createBackground(picker.oldColorView, picker.initialColor, picker.darkMode));
        picker.updateNewColorView();
    }
}
