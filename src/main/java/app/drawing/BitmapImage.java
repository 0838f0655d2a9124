/*
 * Wraps an Android Bitmap as a PImage so the drawing layer can size it, draw into it and free it.
 * Each getGraphics call returns a new CanvasGraphics on the same bitmap, with a viewport covering
 * the whole image so drawing offsets add nothing.
 */
package app.drawing;

import android.graphics.Bitmap;

import com.hw.jpaper.platform.drawing.PGraphics;
import com.hw.jpaper.platform.drawing.PImage;
import com.hw.jpaper.util.PRectangle;

public class BitmapImage implements PImage {

    public Bitmap bitmap;

    /**
     * Rejecting null here lets getWidth and getHeight read the bitmap without checks.
     */
    public BitmapImage(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be null");
        }
        this.bitmap = bitmap;
    }

    @Override
    public void dispose() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public PGraphics getGraphics() {
        CanvasGraphics cg = new CanvasGraphics(bitmap);
        cg.setViewport(new PRectangle(0, 0, getWidth(), getHeight()));
        return cg;
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getNativeImage() {
        return 0;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }
}
