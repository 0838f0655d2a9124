package com.hw.jpaper.util;

/** An integer point of a page. */
public class PPoint {
    public int x;
    public int y;

    public PPoint() {
    }

    public PPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
