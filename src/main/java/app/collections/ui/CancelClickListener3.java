/*
 * Cancel button for the color picker: tells the picker's listener about the cancel, then dismisses
 * the picker's dialog.
 */
package app.collections.ui;

import android.view.View;

public final class CancelClickListener3 implements View.OnClickListener {

    public final ColorPickerDialog popup;

    public CancelClickListener3(ColorPickerDialog colorPickerDialog) {
        this.popup = colorPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        popup.listener.onCancel();
        popup.dialog.dismiss();
    }

}
