/*
 * Applies the color of a tapped swatch to the picker. The default button turns dark mode on and
 * applies 0; any other swatch turns it off and applies the color held in its tag.
 */
package app.collections.ui;

import android.view.View;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ColorPickClickListener implements View.OnClickListener {
    public final ColorPickerDialog picker;

    public ColorPickClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog dialog = this.picker;

        if (view.getId() == R.id.default_color) {
            dialog.setDarkMode(true);
            dialog.applyColor(0);
        } else {
            // A String tag is read as hexadecimal, an Integer tag is used as is, and anything else
            // gives -1. OR-ing with 0xff000000 forces full alpha, so a tag of "ff0000" gives
            // 0xffff0000. A non-hex string throws NumberFormatException.
            int color = view.getTag() instanceof String
                    ? Integer.valueOf(view.getTag().toString(), 16)
                    : view.getTag() instanceof Integer
                    ? (Integer) view.getTag() : -1;

            dialog.setDarkMode(false);
            dialog.applyColor(color | 0xff000000);
        }
    }
}
