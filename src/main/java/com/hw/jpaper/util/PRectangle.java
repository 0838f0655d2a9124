package com.hw.jpaper.util;

/**
 * An integer rectangle of a page: origin (x, y) at the top left corner, width and height.
 * Rectangles sort in reading order: by line (y), then along the line (x), right to left when the text is.
 */
public class PRectangle implements Comparable<PRectangle> {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean rightToLeft;

    public PRectangle() {
    }

    public PRectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public PRectangle(int x, int y, int width, int height, boolean rightToLeft) {
        this(x, y, width, height);
        this.rightToLeft = rightToLeft;
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public boolean contains(PRectangle other) {
        return other.x >= x && other.y >= y && other.getRight() <= getRight() && other.getBottom() <= getBottom();
    }

    public boolean intersects(PRectangle other) {
        return other.x < getRight() && x < other.getRight() && other.y < getBottom() && y < other.getBottom();
    }

    @Override
    public int compareTo(PRectangle other) {
        if (y != other.y) {
            return y < other.y ? -1 : 1;
        }
        if (x != other.x) {
            return (x < other.x) != rightToLeft ? -1 : 1;
        }
        return 0;
    }
}
