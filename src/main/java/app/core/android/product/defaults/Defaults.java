package app.core.android.product.defaults;

import app.core.android.theme.model.Theme;

/** Defaults of the product. */
public final class Defaults {
    public static final Theme defaultTheme = new Theme("default");

    private Defaults() {
    }
}
