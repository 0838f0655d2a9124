/*
 * Maps each gesture constant to its lowercase name string, and findByName turns such a string back
 * into its constant, returning null when no constant's name matches.
 */
package com.hw.cookie.ebookreader.engine.readium;

import app.bookinfos.util.BookInfosUtil;

public enum DisableGesture {
    ALL("all"),
    SWIPE("swipe"),
    PINCH("pinch"),
    DRAG("drag"),
    TAP("tap"),
    EDGE_TAP("edge-tap");

    public final String name;

    DisableGesture(final String name) {
        this.name = name;
    }

    public static DisableGesture findByName(final String name) {
        for (DisableGesture e : values()) {
            if (BookInfosUtil.equalsNullSafe(e.name, name)) {
                return e;
            }
        }
        return null;
    }
}
