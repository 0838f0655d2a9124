package app.reader.render;

import android.graphics.Bitmap;

import app.model2.PageTile;

public class TileBitmap {
    public final Bitmap bitmap;
    public final boolean ownsBitmap;
    public final PageTile page;
    public final int pageNumber;

    public TileBitmap(int pageNumber, PageTile pageTile, Bitmap bitmap, boolean ownsBitmap) {
        this.pageNumber = pageNumber;
        this.page = pageTile;
        this.bitmap = bitmap;
        this.ownsBitmap = ownsBitmap;
    }

    public TileBitmap(TileBitmap tileBitmap, Bitmap bitmap) {
        this(tileBitmap.pageNumber, tileBitmap.page, bitmap, tileBitmap.ownsBitmap);
    }

    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
    }
}
