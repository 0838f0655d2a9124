package com.ixrovel.android.library.model;

/** Zone of the page that a single tap falls in: the four margins and the center. */
public enum TapZone {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    CENTER;

    /** Key of the preference that holds the action bound to a tap in this zone. */
    public static String getPreferenceName(TapZone zone) {
        switch (zone) {
            case TOP:
                return "prefReaderTapTop";
            case BOTTOM:
                return "prefReaderTapBottom";
            case LEFT:
                return "prefReaderTapLeft";
            case RIGHT:
                return "prefReaderTapRight";
            default:
                return "prefReaderTapCenter";
        }
    }

    /** Action of a tap in this zone when the preference is not set: the sides turn pages, the rest shows the menu. */
    public static ReaderAction getDefaultAction(TapZone zone) {
        switch (zone) {
            case LEFT:
                return ReaderAction.PREVIOUS_PAGE;
            case RIGHT:
                return ReaderAction.NEXT_PAGE;
            default:
                return ReaderAction.SHOW_MENU;
        }
    }

    public boolean isSideZone() {
        return this == LEFT || this == RIGHT;
    }
}
