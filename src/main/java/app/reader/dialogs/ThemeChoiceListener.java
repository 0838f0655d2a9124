/*
 * Button handler for the theme dialog, dispatched on the standard DialogInterface button
 * constants.
 */
package app.reader.dialogs;

import app.eula.MathUtils.DialogHelper;

import android.content.DialogInterface;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ThemeChoiceListener implements DialogInterface.OnClickListener {
    private final CssSettingsController controller;

    public ThemeChoiceListener(CssSettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CssSettingsController controller2 = controller;
        // -2 is BUTTON_NEGATIVE and asks for a new theme name through ThemeNameCallback; -3 is
        // BUTTON_NEUTRAL and edits the current CSS with slashes turned to dashes; -1 is
        // BUTTON_POSITIVE and selects it unchanged.
        if (which == -2) {
            DialogHelper.showInputDialog(controller2.cssHost.getHost(), R.string.theme_create, R.string.theme_name, R.string.create, "", new ThemeNameCallback(controller2));
        } else if (which == -3) {
            controller2.openCssEditor(controller2.cssName.replace('/', '-'));
        } else if (which == -1) {
            controller2.onCssSelected(controller2.cssName);
        }
    }
}
