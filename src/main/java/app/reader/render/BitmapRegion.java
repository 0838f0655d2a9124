/*
 * Pairs a bitmap with the rectangle it covers; both references are stored as given.
 */
package app.reader.render;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapRegion {
    public final Bitmap bitmap;
    public final Rect bounds;

    public BitmapRegion(Bitmap bitmap, Rect bounds) {
        this.bitmap = bitmap;
        this.bounds = bounds;
    }
}
