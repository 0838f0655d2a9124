/*
 * Built from a touched point and a region number; holds no fields.
 */
package com.hw.cookie.ebookreader.model;

import com.hw.jpaper.util.PPoint;

public class TouchedHighlight {
    public TouchedHighlight(final PPoint point, final int region) {
    }
}
