/*
 * Lists the actions a reader command can trigger and parses them from their names.
 */
package com.ixrovel.android.library.model;

import android.util.Log;

public enum ReaderAction {
    NONE,
    PREVIOUS_PAGE,
    NEXT_PAGE,
    FONT_INC,
    FONT_DEC,
    SHOW_MENU,
    SELECT_THEME,
    TOGGLE_NIGHT_MODE,
    SHOW_TOC,
    SHOW_NAVIGATION,
    SHOW_BOOKMARKS,
    SHOW_NOTES,
    SHOW_HIGHLIGHTS,
    SHOW_BOOK_INFOS,
    HIGHLIGHT_MODE,
    TTS,
    SEARCH,
    DICTIONARY,
    ADD_TEXT_NOTE;

    private static final String TAG = "ReaderAction";

    /**
     * Parsing uses valueOf, so names must match exactly, including case. Null gives NONE without
     * logging; an unknown name logs the exception message and gives NONE.
     */
    public static ReaderAction from(String actionName) {
        if (actionName == null) {
            return NONE;
        }
        ReaderAction r = NONE;
        try {
            return valueOf(ReaderAction.class, actionName);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
            return r;
        }
    }

    /**
     * A null array yields false.
     */
    public boolean oneOf(ReaderAction... actions) {
        if (actions == null) {
            return false;
        }
        for (ReaderAction item : actions) {
            if (item == this) {
                return true;
            }
        }
        return false;
    }
}
