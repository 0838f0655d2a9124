/*
 * Combines the day/night and color/mono choices into one of four render modes, each with a numeric
 * id.
 */
package com.hw.cookie.ebookreader.model;

public enum RenderMode {
    DAY_COLOR(0), DAY_MONO(1), NIGHT_COLOR(2), NIGHT_MONO(3);

    private final static String TAG = "RenderMode";

    public final int id;

    RenderMode(final int id) {
        this.id = id;
    }

    /**
     * For example isNight true with isMono false yields NIGHT_COLOR, id 2.
     */
    public static RenderMode get(boolean isNight, boolean isMono) {
        RenderMode mode = null;
        if (isNight) {
            mode = isMono ? NIGHT_MONO : NIGHT_COLOR;
        } else {
            mode = isMono ? DAY_MONO : DAY_COLOR;
            String message = "renderMode: " + mode;
        }
        return mode;
    }

}
