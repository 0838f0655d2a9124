/*
 * Reuses rendering bitmaps through a stack of soft references, so the garbage collector can still
 * reclaim pooled bitmaps under memory pressure. obtain purges cleared or recycled references, then
 * hands back a pooled bitmap of exactly the requested size. If none matches, it evicts and
 * recycles the top entry before allocating. release pools bitmaps at least 32 pixels on each side
 * and recycles the rest. Both methods lock the pool.
 */
package app.reader.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Stack;

public class BitmapPool {
    public final Stack<SoftReference<Bitmap>> bitmaps = new Stack();

    public synchronized Bitmap obtain(int width, int height, Bitmap.Config config) {
        // Purging first means the size search below sees only live bitmaps.
        Iterator it = this.bitmaps.iterator();
        while (it.hasNext()) {
            SoftReference softReference = (SoftReference) it.next();
            if (softReference.get() == null || ((Bitmap) softReference.get()).isRecycled()) {
                it.remove();
            }
        }
        // Bitmaps smaller than 32x32 are never taken from or kept in the pool.
        if (width >= 32 && height >= 32) {
            Iterator it2 = this.bitmaps.iterator();
            while (it2.hasNext()) {
                Bitmap bitmap = (Bitmap) ((SoftReference) it2.next()).get();
                if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    it2.remove();
                    // A reused bitmap is filled with opaque white (-1 is 0xFFFFFFFF), so no
                    // earlier content shows through.
                    new Canvas(bitmap).drawColor(-1);
                    return bitmap;
                }
            }
            // With no exact match, the top entry (the most recently released) is removed and
            // recycled to free memory; entries of other sizes stay pooled.
            if (!this.bitmaps.isEmpty()) {
                Stack stack = this.bitmaps;
                SoftReference lastReference = (SoftReference) stack.remove(stack.size() - 1);
                if (lastReference != null) {
                    Bitmap oldest = (Bitmap) lastReference.get();
                    if (!(oldest == null || oldest.isRecycled())) {
                        oldest.recycle();
                    }
                }
            }
        }

        // Small requests are enlarged, so obtain(20, 100) skips the pool and creates a 32x100
        // bitmap.
        int newWidth = Math.max(32, width);
        int newHeight = Math.max(32, height);
        Bitmap created = null;

        // An OutOfMemoryError is swallowed and null is returned, so callers must handle null; a
        // stack trace is logged.
        try {
            created = Bitmap.createBitmap(newWidth, newHeight, config);
        } catch (OutOfMemoryError outOfMemoryError) {
        }

        if (created == null) {
            Log.e("BitmapPool", "Bitmap.createBitmap(" + newWidth + ", " + newHeight + ", " + config + ") returns null", new Exception());
        }

        return created;
    }

    public synchronized void release(Bitmap bitmap) {
        boolean pooled;
        if (bitmap == null) {
            return;
        }
        // Checks by identity, so a bitmap already referenced by the pool is not added a second
        // time.
        Iterator it = this.bitmaps.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            pooled = false;
            if (!hasNext) {
                break;
            } else if (((SoftReference) it.next()).get() == bitmap) {
                pooled = true;
                break;
            }
        }

        if (pooled) {
            if (bitmap.isRecycled()) {
                this.bitmaps.remove(bitmap);
            }
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 40x20 bitmap fails the height test and is recycled, while 40x40 is pooled.
        if (width >= 32 && height >= 32) {
            pooled = true;
        }

        if (pooled) {
            this.bitmaps.add(new SoftReference(bitmap));
        } else {
            String str = "recycle: " + bitmap;
            bitmap.recycle();
            this.bitmaps.remove(bitmap);
        }
    }
}
