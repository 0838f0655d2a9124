/*
 * Immutable value holding a page index, x and y offsets, and a fit flag, set once at construction.
 */
package app.reader.zoom;

public class PageTarget {

    public final int page;
    public final float offsetX;
    public final float offsetY;
    public final boolean fit;

    public PageTarget(int page, float offx, float offy, boolean fit) {
        this.page = page;
        this.offsetX = offx;
        this.offsetY = offy;
        this.fit = fit;
    }
}
