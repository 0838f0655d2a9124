/*
 * Maps each fit mode to a fixed integer id and resolves ids back to modes.
 */
package com.hw.cookie.ebookreader.model.displayoptions;

import app.util.StringBuilders;

public enum FitMode {
    NONE(0),
    FIT_BOTH(1),
    FIT_HORIZONTAL(2),
    FIT_VERTICAL(3);

    public final int id;

    /**
     * This lookup is strict, so an unknown id such as 4 throws IllegalArgumentException instead of
     * returning a default.
     */
    public static FitMode fromId(int id) {
        for (FitMode fitMode : values()) {
            if (fitMode.id == id) {
                return fitMode;
            }
        }
        throw new IllegalArgumentException(StringBuilders.build("id[", id, "] is not a valid value"));
    }

    private FitMode(int id) {
        this.id = id;
    }
}
