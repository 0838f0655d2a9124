/*
 * Records where a touch landed: raw touch coordinates, the page and tile hit with coordinates
 * inside them, and a separate display tile and position. The short constructor sets pageNumber to
 * -1 and copies the page coordinates and tile into the display fields. Only the two tile fields
 * can be reassigned after construction.
 */
package app.reader.render;

import app.model2.PageTile;
import app.page.model.PageModel;

public class TouchInfo {
    public final int displayX;
    public final int displayY;
    public PageTile displayPageTile;
    public final PageModel page;
    public final int pageNumber;
    public final int pageX;
    public final int pageY;
    public PageTile pageTile;
    public final int relIndex;
    public final int touchX;
    public final int touchY;
    public final int viewPageIndex;

    public TouchInfo(int viewPageIndex, int relIndex, PageModel page, int touchX, int touchY, int pageX, int pageY, PageTile pageTile) {
        // Here the display position and tile are the same as the page position and tile.
        this(-1, viewPageIndex, relIndex, page, touchX, touchY, pageX, pageY, pageTile, pageX, pageY, pageTile);
    }

    @Override
    public String toString() {
        return "TouchInfo [pageNumber: " + this.pageNumber + ", viewPageIndex: " + this.viewPageIndex + ", relIndex: " + this.relIndex + ", pageTile: " + this.pageTile + ", at: (" + this.pageX + ", " + this.pageY + ")" + ", displayPageTile: " + this.displayPageTile + ", at: (" + this.displayX + ", " + this.displayY + ")";
    }

    public TouchInfo(int pageNumber, int viewPageIndex, int relIndex, PageModel page, int touchX, int touchY, int pageX, int pageY, PageTile pageTile, int displayX, int displayY, PageTile displayPageTile) {
        this.pageNumber = pageNumber;
        this.viewPageIndex = viewPageIndex;
        this.relIndex = relIndex;
        this.page = page;
        this.pageTile = pageTile;
        this.pageX = pageX;
        this.pageY = pageY;
        this.touchX = touchX;
        this.touchY = touchY;
        this.displayX = displayX;
        this.displayY = displayY;
        this.displayPageTile = displayPageTile;
    }
}
