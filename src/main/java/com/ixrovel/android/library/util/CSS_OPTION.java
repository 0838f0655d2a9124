/*
 * Lists the reader style settings, each carrying the preference key under which a theme's file
 * stores it; code reads and writes through value, not the constant name.
 */
package com.ixrovel.android.library.util;

public enum CSS_OPTION {
    FONT("cssFont"),
    TEXT_ALIGN("cssTextAlign"),
    LINE_HEIGHT("cssLineHeight"),
    BACKGROUND_COLOR("cssBackgroundColor"),
    BACKGROUND_FORCE_COLORS("cssForceColors"),
    TEXT_COLOR("cssTextColor"),
    HYPHENATE("cssHyphenate"),
    FORCE_BOLD("cssBold"),
    FORCE_ITALIC("cssItalic"),
    MARGIN_HORIZONTAL("cssMarginHorizontal"),
    MARGIN_VERTICAL("cssMarginVertical");
    
    public final String value;

    private CSS_OPTION(String s) {
        this.value = s;
    }
}
