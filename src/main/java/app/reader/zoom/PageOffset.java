package app.reader.zoom;

/**
 * A page offset in PAGE coordinates, typically the result of mapping from screen to page coordinates
 */
public class PageOffset {
    public final int page;
    public final int offsetX;
    public final int offsetY;

    public PageOffset(int page, int offx, int offy) {
        this.page = page;
        this.offsetX = offx;
        this.offsetY = offy;
    }
}
