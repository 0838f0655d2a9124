/*
 * Classifies a touch point into one of nine grip zones of a rectangle and applies a drag to that
 * rectangle. The enum constants double as shared, mutable storage. Callers store edge coordinates
 * with set() on LEFT, RIGHT, TOP and BOTTOM, and the classifiers read LEFT.x, RIGHT.x, TOP.y and
 * BOTTOM.y, so those must be set before getHandle is called (they start at 0). editRect then moves
 * only the edges that belong to the chosen handle, keeping the rectangle inside the given bounds.
 */
package com.ixrovel.android.reader.views;

import app.eula.MathUtils.DialogHelper;

import android.graphics.Rect;

public enum HandleType {
    TOP_LEFT(0),
    TOP(0),
    TOP_RIGHT(1),
    LEFT(0),
    MIDDLE(0),
    RIGHT(1),
    BOTTOM_LEFT(2),
    BOTTOM(2),
    BOTTOM_RIGHT(3);

    /**
     * Each enum constant is a single instance, so these values are shared by every caller. Only
     * LEFT/RIGHT x and TOP/BOTTOM y are read here.
     */
    public int x;
    public int y;
    public int flip;

    HandleType(int flip) {
        this.flip = flip;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static HandleType getHandle(int x, int y, int horzMargin, int vertMargin, boolean isReflowableBook) {
        // For reflowable books only the vertical band counts, so the result is TOP, BOTTOM or
        // MIDDLE and never a side or corner.
        return isReflowableBook ? getVerticalHandle(y, vertMargin) : merge(getHorizontalHandle(x, horzMargin), getVerticalHandle(y, vertMargin));
    }

    public static HandleType getHorizontalHandle(int x, int margin) {
        // The left test runs first, so when the two margin bands overlap a point counts as LEFT.
        // Example: LEFT.x=100, RIGHT.x=500 and margin 20 give LEFT below 120, RIGHT above 480 and
        // MIDDLE in between.
        return x < LEFT.x + margin ? LEFT : x > RIGHT.x - margin ? RIGHT : MIDDLE;
    }

    public static HandleType getVerticalHandle(int y, int margin) {
        return y < TOP.y + margin ? TOP : y > BOTTOM.y - margin ? BOTTOM : MIDDLE;
    }

    public static HandleType merge(HandleType horz, HandleType vert) {
        // A middle horizontal zone returns the vertical result unchanged. A side zone combines
        // with TOP or BOTTOM into a corner, or stays LEFT/RIGHT.
        return horz == LEFT ? (vert == TOP ? TOP_LEFT : vert == BOTTOM ? BOTTOM_LEFT : LEFT) :
                horz == RIGHT ? (vert == TOP ? TOP_RIGHT : vert == BOTTOM ? BOTTOM_RIGHT : RIGHT) :
                        vert;
    }

    public void editRect(Rect rect, Rect bounds, int dx, int dy) {
        // A third of the bounds is the smallest width or height that the dragged-edge limits
        // allow, unless the opposite edge is already closer to the bounds than that.
        int minX = bounds.width() / 3;
        int minY = bounds.height() / 3;

        // Each pass moves only the edges the handle owns: TOP and BOTTOM fall through the
        // horizontal switch and LEFT and RIGHT through the vertical one, while MIDDLE translates
        // without resizing.
        switch (this) {
            case RIGHT:
            case BOTTOM_RIGHT:
            case TOP_RIGHT:
                // The new right edge is limited to between left+minX (capped at bounds.right) and
                // bounds.right. Example: bounds width 300 gives minX 100, so with left 50 the
                // right edge cannot go below 150.
                rect.right = DialogHelper.Companion.clamp(rect.right + dx,
                        Math.min(rect.left + minX, bounds.right),
                        bounds.right);
                break;
            case MIDDLE:
                rect.offset(dx, 0);
                // The rect is pushed back inside after translating. If it is wider than the
                // bounds, the second shift wins and aligns its right edge.
                if (rect.left < bounds.left) rect.offset(bounds.left - rect.left, 0);
                if (rect.right > bounds.right) rect.offset(bounds.right - rect.right, 0);
                break;
            case LEFT:
            case BOTTOM_LEFT:
            case TOP_LEFT:
                rect.left = DialogHelper.Companion.clamp(rect.left + dx,
                        bounds.left,
                        Math.max(bounds.left, rect.right - minX));
                break;
        }

        switch (this) {
            case TOP:
            case TOP_LEFT:
            case TOP_RIGHT:
                rect.top = DialogHelper.Companion.clamp(rect.top + dy,
                        bounds.top,
                        Math.max(bounds.top, rect.bottom - minY));
                break;
            case MIDDLE:
                rect.offset(0, dy);
                if (rect.top < bounds.top) rect.offset(0, bounds.top - rect.top);
                if (rect.bottom > bounds.bottom) rect.offset(0, bounds.bottom - rect.bottom);
                break;
            case BOTTOM:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                rect.bottom = DialogHelper.Companion.clamp(rect.bottom + dy,
                        Math.min(rect.top + minY, bounds.bottom),
                        bounds.bottom);
                break;
        }
    }
}
