/*
 * Holds constant home folder names and fixed dark and light themes.
 */
package app.theme;

import com.ixrovel.android.Theme;

public final class ThemeConfig {

    public static final String[] homeFolderNames = {"sample-app-home"};

    public static final Theme darkTheme = Theme.DARK;
    public static final Theme lightTheme = Theme.LIGHT;
}
