/*
 * Opens the CSS editor on a newly typed theme name, replacing each slash with a dash, so "a/b"
 * becomes "a-b".
 */
package app.reader.dialogs;

import app.ui.StringCallback;

public final class ThemeNameCallback implements StringCallback {

    private final CssSettingsController controller;

    public ThemeNameCallback(CssSettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String s) {
        controller.openCssEditor(s.replace('/', '-'));
    }
}
