/*
 * Two constants, BORROWED and MISSING_FILES, with no data or behavior.
 */
package com.hw.cookie.ebookreader.model;

public enum OptionalCollection {
    BORROWED, MISSING_FILES
}
