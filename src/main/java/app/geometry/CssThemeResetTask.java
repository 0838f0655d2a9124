/*
 * Deletes the theme being edited. It removes the theme's name from the stored theme set, saves the
 * set, makes the default theme current and closes the editor activity.
 */
package app.geometry;

import com.ixrovel.android.library.activities.EditCssActivity;
import com.ixrovel.android.library.util.CssPreferenceManager;

import java.util.HashSet;
import java.util.Set;

public final class CssThemeResetTask implements Runnable {
    public final EditCssActivity activity;

    public CssThemeResetTask(EditCssActivity editCssActivity) {
        this.activity = editCssActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditCssActivity editCssActivity = this.activity;
        CssPreferenceManager cssPreferenceManager = editCssActivity.cssManager;
        String cssName = editCssActivity.getCssName();
        Set<String> themes = cssPreferenceManager.getThemes();
        ((HashSet<String>) themes).remove(cssName);
        cssPreferenceManager.saveThemes(themes);
        editCssActivity.cssManager.setCurrentThemeName(CssPreferenceManager.THEME.DEFAULT.value);
        editCssActivity.finish();
    }
}
