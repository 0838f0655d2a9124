/*
 * Pools bitmaps whose sides are powers of two of at least 256 pixels. obtain rounds both requested
 * sides up to powers of two, so it can return a larger bitmap, such as 512x256 for 300x200. It
 * tries only the top pooled bitmap and recycles it on a size mismatch. release keeps only bitmaps
 * meeting the size rule and recycles the rest.
 */
package app.reader.render;

import android.graphics.Bitmap;

import java.util.Stack;

public class PowerOfTwoBitmapPool {
    public final Stack<Bitmap> bitmaps = new Stack();

    public synchronized Bitmap obtain(int width, int height, Bitmap.Config config) {
        int powerWidth = nextPowerOfTwo(width);
        int powerHeight = nextPowerOfTwo(height);
        // Requests rounding below 256 never touch the pool; a recycled top bitmap is simply
        // dropped.
        if (!this.bitmaps.isEmpty() && powerWidth >= 256 && powerHeight >= 256) {
            Bitmap bitmap = (Bitmap) this.bitmaps.pop();
            if (!bitmap.isRecycled()) {
                if (bitmap.getWidth() == powerWidth && bitmap.getHeight() == powerHeight) {
                    return bitmap;
                }
                bitmap.recycle();
            }
        }
        return Bitmap.createBitmap(powerWidth, powerHeight, config);
    }

    public synchronized void release(Bitmap bitmap) {
        boolean keep;
        boolean widthValid;
        // Null, recycled or already pooled bitmaps are left untouched.
        if (!(bitmap == null || bitmap.isRecycled() || this.bitmaps.contains(bitmap))) {
            int width = bitmap.getWidth();
            boolean heightValid = true;
            widthValid = width >= 256 && width == nextPowerOfTwo(width);
            if (widthValid) {
                int height = bitmap.getHeight();
                if (height < 256 || height != nextPowerOfTwo(height)) {
                    heightValid = false;
                }
                keep = heightValid;
            } else {
                keep = widthValid;
            }
            widthValid = keep;
            if (widthValid) {
                this.bitmaps.add(bitmap);
                return;
            } else {
                bitmap.recycle();
                return;
            }
        }
    }

    // Rounds up to the next power of two.
    public static int nextPowerOfTwo(int i) {
        // Example: 300 becomes 299, the shifts set every lower bit to give 511, and adding one
        // yields 512; an exact power such as 256 stays 256.
        i--;
        i |= i >> 1;
        i |= i >> 2;
        i |= i >> 4;
        i |= i >> 8;
        i |= i >> 16;
        return (i | (i >> 32)) + 1;
    }
}
