/*
 * When the CSS settings dialog is cancelled, the theme is reapplied only if the theme presenter
 * was marked dirty. The theme is rebuilt from the CSS preferences and an ApplyCssTask is queued on
 * the reader.
 */
package app.reader.dialogs;

import app.reader.controller.ApplyCssTask;
import app.reader.controller.ThemePresenter;

import android.content.DialogInterface;

import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.utils.ThemeBuilder;

public final class CssCancelListener implements DialogInterface.OnCancelListener {
    private final CssSettingsController controller;
    private final CssPreferenceManager cssPreferences;

    public CssCancelListener(CssSettingsController controller, CssPreferenceManager cssPreferences) {
        this.controller = controller;
        this.cssPreferences = cssPreferences;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CssSettingsController controller2 = controller;
        CssPreferenceManager cssPreferences2 = cssPreferences;
        ThemePresenter themePresenter = controller2.cssHost;
        boolean currentTheme = themePresenter.dirty;
        // The flag is read and cleared before the rebuild, so a second cancel without new changes
        // does nothing.
        themePresenter.dirty = false;
        if (currentTheme) {
            ThemeBuilder themeBuilder = cssPreferences2.buildTheme(themePresenter);
            themePresenter.reader.executeTask("ApplyCssTask", new ApplyCssTask(themePresenter, themeBuilder));
        }
    }
}
