/*
 * Opens a color picker when a ColorPreference in the CSS editor is clicked. On click it creates a
 * ColorPreferenceListener from the same activity, preference and key to receive the chosen color.
 * It then starts a ColorPickerDialog from the preference's current color and swatch renderer,
 * attached to the activity's main view.
 */
package app.geometry;

import android.preference.Preference;

import app.collections.ui.ColorPickerDialog;

import com.ixrovel.android.library.activities.EditCssActivity;
import com.ixrovel.widgets.ColorPreference;

import java.util.Objects;

public final class ColorPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final EditCssActivity activity;
    public final ColorPreference colorPreference;
    public final String preferenceKey;

    public ColorPreferenceClickListener(EditCssActivity editCssActivity, ColorPreference colorPreference, String str) {
        this.activity = editCssActivity;
        this.colorPreference = colorPreference;
        this.preferenceKey = str;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditCssActivity editCssActivity = this.activity;
        ColorPreference colorPreference = this.colorPreference;
        String str = this.preferenceKey;
        Objects.requireNonNull(editCssActivity);
        ColorPreferenceListener colorPreferenceListener = new ColorPreferenceListener(editCssActivity, colorPreference, str);
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(editCssActivity, colorPreference.color, colorPreferenceListener, true, colorPreference.swatchRenderer, editCssActivity.mainView);
        colorPickerDialog.show();
        // Returning true marks the click as handled, so the Preference framework skips its default
        // click handling for this preference.
        return true;
    }
}
