/*
 * Applies a colour chosen in the picker to a CSS colour preference of EditCssActivity and records
 * whether a custom colour is in use. It then has the activity rebuild its CSS and refresh its
 * force-colours state.
 */
package app.geometry;

import app.collections.ui.ColorPickerDialog;

import com.ixrovel.android.library.activities.EditCssActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.ColorPreference;

public class ColorPreferenceListener implements ColorPickerDialog.ColorPickerListener {
    public final EditCssActivity activity;
    public final ColorPreference preference;
    public final String key;

    public ColorPreferenceListener(EditCssActivity cssActivity, ColorPreference colorPreference, String str) {
        this.activity = cssActivity;
        this.preference = colorPreference;
        this.key = str;
    }

    /**
     * Cancelling leaves the preference, its summary and the stored flag unchanged.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onColorSelected(int i, boolean z) {
        this.preference.setColorAndAlpha(i, z);
        ColorPreference colorPreference = this.preference;
        // z marks a default colour: true shows the default label, false shows the custom-colours
        // label.
        String str = z ? this.activity.getString(R.string.default_) : this.activity.getString(R.string.css_custom_colors);
        colorPreference.setSummary(str);
        // Stores the inverse of z under key, so true means a custom colour was picked. apply()
        // updates the in-memory preferences at once, so the CSS task posted next reads the new
        // flag.
        this.activity.getSharedPrefs().edit().putBoolean(this.key, !z).apply();
        EditCssActivity editCssActivity = this.activity;
        editCssActivity.handler.post(new CssEditorTask(editCssActivity));
        this.activity.updateForceColorsState();
    }
}
