package com.ixrovel.android;

/** The application's display theme: light (day) or dark (night). */
public enum Theme {
    LIGHT,
    DARK
}
