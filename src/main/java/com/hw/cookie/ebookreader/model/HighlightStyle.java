/*
 * Maps each highlight style to a numeric code; from falls back to STYLE_HIGHLIGHT for unknown
 * codes.
 */
package com.hw.cookie.ebookreader.model;

/**
 * The text style of the highlight
 */
public enum HighlightStyle {
    /**
     * The selection style uses code 100, set apart from the drawn styles 0 to 3.
     */
    STYLE_HIGHLIGHT(0), STYLE_UNDERLINE(1), STYLE_STRIKETHROUGH(2), STYLE_SIDE_MARK(3), STYLE_SELECTION(100);

    public int id;

    HighlightStyle(int id) {
        this.id = id;
    }

    public static HighlightStyle from(int bookariCode) {
        for (HighlightStyle style : values()) {
            if (bookariCode == style.id) {
                return style;
            }
        }
        return STYLE_HIGHLIGHT;
    }
}
