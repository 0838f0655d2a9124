/*
 * Save button for the color picker: reports the choice to the listener, stores a newly picked
 * custom color in private shared preferences, then always closes the dialog.
 */
package app.collections.ui;

import android.content.SharedPreferences;
import android.view.View;

public final class ColorSaveClickListener implements View.OnClickListener {

    public final ColorPickerDialog popup;

    public ColorSaveClickListener(ColorPickerDialog colorPickerDialog) {
        this.popup = colorPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // Dark mode sends 0 as the color and lets the flag carry the choice.
        popup.listener.onColorSelected(popup.darkMode ? 0 : popup.currentColor, popup.darkMode);
        
        if (popup.touched) {
            // Masking drops alpha and toHexString drops leading zeros, so 0xFF00FF00 gives "ff00",
            // the form both lists are searched in.
            String colorValue = Integer.toHexString(popup.currentColor & 0xFFFFFF);
            
            if ((!popup.customColorValues.contains(colorValue)) && (!popup.systemColorTags.contains(colorValue))) {
                SharedPreferences.Editor editor = popup.context.getSharedPreferences("customColors", 0).edit();
                popup.customColorValues.add(0, Integer.toHexString(popup.currentColor & 0xFFFFFF));
                
                // Keys run from custom_color_0 onward, one per child view of the layout, so the
                // new color is saved first and older ones shift down one slot.
                for (int i = 0; i < popup.customColorsLayout.getChildCount(); i++) {
                    editor.putString("custom_color_" + i, popup.customColorValues.get(i));
                }
                editor.apply();
                popup.setColor(popup.currentColor, true);
            }
        }
        popup.dialog.dismiss();
    }

}
