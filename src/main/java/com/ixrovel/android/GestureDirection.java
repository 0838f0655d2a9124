package com.ixrovel.android;

import com.ixrovel.android.library.model.ReaderAction;

/** Direction of a swipe, from the finger's movement. NONE is a movement without length. */
public enum GestureDirection {
    NONE,
    LEFT,
    RIGHT,
    UP,
    DOWN;

    public static GestureDirection fromMovement(float dx, float dy) {
        if (dx == 0.0F && dy == 0.0F) {
            return NONE;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0.0F ? LEFT : RIGHT;
        }
        return dy < 0.0F ? UP : DOWN;
    }

    public static GestureDirection fromMovement(int dx, int dy) {
        return fromMovement((float) dx, (float) dy);
    }

    /** Key of the preference that holds the action bound to a swipe in this direction. */
    public static String getPreferenceName(GestureDirection direction) {
        switch (direction) {
            case LEFT:
                return "prefReaderSwipeLeft";
            case RIGHT:
                return "prefReaderSwipeRight";
            case UP:
                return "prefReaderSwipeUp";
            case DOWN:
                return "prefReaderSwipeDown";
            default:
                return null;
        }
    }

    /** Action of a swipe in this direction when the preference is not set: swiping left or up turns to the next page. */
    public static ReaderAction getDefaultAction(GestureDirection direction) {
        switch (direction) {
            case LEFT:
            case UP:
                return ReaderAction.NEXT_PAGE;
            case RIGHT:
            case DOWN:
                return ReaderAction.PREVIOUS_PAGE;
            default:
                return ReaderAction.NONE;
        }
    }

    public boolean isHorizontal() {
        return this == LEFT || this == RIGHT;
    }

    public boolean isVertical() {
        return this == UP || this == DOWN;
    }
}
