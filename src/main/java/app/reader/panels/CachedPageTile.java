/*
 * A rendered page tile whose bitmap goes back to a BitmapPool on recycle, and which can tell
 * whether it covers a requested region.
 */
package app.reader.panels;

import android.graphics.Bitmap;

import app.reader.render.BitmapPool;
import app.reader.render.RenderedPageTile;

public class CachedPageTile extends RenderedPageTile {
    public final BitmapPool sink;

    public CachedPageTile(RenderedPageTile pageTile, Bitmap bitmap, BitmapPool sink) {
        super(pageTile, bitmap);
        this.sink = sink;
    }

    @Override
    public void recycle() {
        this.sink.release(this.bitmap);
    }

    public boolean containsRect(app.model2.PageTile rect) {
        app.model2.PageTile pageTile = this.page;
        // Edges are inclusive, so tile (0,0,100,100) covers (10,10,100,50).
        boolean result = this.page.equals(rect) || (pageTile.left <= rect.left && pageTile.top <= rect.top && pageTile.bottom >= rect.bottom && pageTile.right >= rect.right);
        return result;
    }
}
