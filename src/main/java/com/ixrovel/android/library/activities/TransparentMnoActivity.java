/*
 * A base for activities whose theme style is the theme manager's shared transparent style.
 */
package com.ixrovel.android.library.activities;

import app.ui.ThemeManager;

public abstract class TransparentMnoActivity extends MnoActivity {

    @Override
    public ThemeManager.StyleProvider getThemeStyle() {
        return ThemeManager.instance.transparentStyle;
    }
}
