/*
 * Implements PGraphics on an Android Canvas bound to a target bitmap, with one shared Paint
 * holding color, style and smoothing. Every draw call shifts its coordinates by the viewport
 * origin, so a viewport must be set before drawing, as BitmapImage.getGraphics does.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.hw.jpaper.platform.drawing.PGraphics;
import com.hw.jpaper.platform.drawing.PImage;
import com.hw.jpaper.util.PRectangle;

public class CanvasGraphics implements PGraphics {

    public PRectangle viewport;

    public Canvas c;

    public Paint paint;

    public int color;

    public CanvasGraphics(Bitmap target) {
        c = new Canvas(target);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    // Draws a rectangle shifted by the viewport origin.
    public final void drawOffsetRect(int x, int y, int width, int height) {
        c.drawRect(x + viewport.x, y + viewport.y, x + viewport.x + width, y + viewport.y + height, paint);
    }

    @Override
    public void dispose() {
        c = null;
    }

    @Override
    public void drawImage(PImage img, int dx, int dy, int dw, int dh, int x, int y, int w, int h) {
        BitmapImage srcImage = (BitmapImage) img;
        // Maps the source rectangle (x, y, w, h) onto the destination (dx, dy, dw, dh) shifted by
        // the viewport, scaling to fit; with the viewport at (10, 5) and a destination of 0, 0,
        // 20, 20, the bitmap is drawn into Rect(10, 5, 30, 25).
        c.drawBitmap(srcImage.bitmap, new Rect(x, y, x + w, y + h),
                new Rect(dx + viewport.x, dy + viewport.y, dx + dw + viewport.x, dy + dh + viewport.y), paint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        drawOffsetRect(x, y, width, height);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        drawOffsetRect(x, y, width, height);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public final PRectangle getViewport() {
        return viewport;
    }

    @Override
    public void invert(int x, int y, int width, int height) {

    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // OR-ing with 0xff000000 sets the alpha byte to full, so drawing is always opaque:
        // 0x00ff0000 becomes 0xffff0000, while the color field and getColor keep the value as
        // given.
        paint.setColor(color | 0xff000000);
    }

    @Override
    public final void setViewport(PRectangle viewport) {
        this.viewport = viewport;
    }
}
