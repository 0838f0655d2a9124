package app.reader.navigation;

/** Turns the touches on the reader's pages into page moves. */
public abstract class ReaderGestureListener {
    /** Whether a page index can be shown. */
    public abstract boolean isValidPageIndex(int pageIndex);
}
