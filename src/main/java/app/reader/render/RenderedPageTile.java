/*
 * Pairs a rendered bitmap with the page tile and page number it was drawn for, and records whether
 * this holder owns the bitmap.
 */
package app.reader.render;

import android.graphics.Bitmap;

import app.model2.PageTile;

public class RenderedPageTile {
    public final Bitmap bitmap;
    public final boolean ownsBitmap;
    public final PageTile page;
    public final int pageNumber;

    public RenderedPageTile(int pageNumber, PageTile pageTile, Bitmap bitmap, boolean ownsBitmap) {
        this.pageNumber = pageNumber;
        this.page = pageTile;
        this.bitmap = bitmap;
        this.ownsBitmap = ownsBitmap;
    }

    /**
     * Swaps in a new bitmap but keeps the source's page number, tile and ownership flag.
     */
    public RenderedPageTile(RenderedPageTile renderedTile, Bitmap bitmap) {
        this(renderedTile.pageNumber, renderedTile.page, bitmap, renderedTile.ownsBitmap);
    }

    /**
     * Recycles any non-null bitmap without checking ownsBitmap.
     */
    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
    }
}
