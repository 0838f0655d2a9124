/*
 * Holds a link target together with its rectangles; the constructor and getBoxes take and hand
 * back a raw List, so element types are not checked.
 */
package com.hw.cookie.ebookreader.model;

import com.hw.jpaper.util.PRectangle;

import java.util.List;

public class LinkInfo {
    public final String target;
    public final List<PRectangle> boxes;

    public LinkInfo(final String target, final List boxes) {
        this.target = target;
        this.boxes = boxes;
    }

    public List getBoxes() {
        return boxes;
    }

    @Override
    public String toString() {
        return "LinkInfo [target=" + target + ", boxes=" + boxes + "]";
    }
}
