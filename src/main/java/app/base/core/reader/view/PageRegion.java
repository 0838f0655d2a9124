package app.base.core.reader.view;

import android.graphics.Bitmap;

import app.model2.PageTile;
import app.reader.render.BitmapPool;
import app.reader.render.RenderedPageTile;

/**
 * A region of a zoomed page rendered at the zoom (a tile of the page, annotations drawn on it), kept by the page view
 * while it covers the part of the page on screen; its bitmap goes back to the pool when it is released.
 */
public class PageRegion {
    public final PageTile tile;
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;
    public boolean visible = true;
    public boolean released;

    public PageRegion(RenderedPageTile pageTile, Bitmap bitmap, BitmapPool bitmapPool) {
        this.tile = pageTile.page;
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    /** Whether the region covers that part of the page (a tile of the same page size). */
    public boolean contains(PageTile visiblePage) {
        return visiblePage != null && tile.pageWidth == visiblePage.pageWidth && tile.pageHeight == visiblePage.pageHeight
                && tile.left <= visiblePage.left && tile.top <= visiblePage.top
                && tile.right >= visiblePage.right && tile.bottom >= visiblePage.bottom;
    }

    /** Gives the bitmap back to the pool (once). */
    public synchronized void release() {
        if (!this.released) {
            this.released = true;
            this.visible = false;
            this.bitmapPool.release(this.bitmap);
        }
    }
}
