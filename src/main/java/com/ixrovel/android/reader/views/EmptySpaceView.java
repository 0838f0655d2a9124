/*
 * Paints the view with three bands cut from a one-pixel-wide column at the bitmap's right edge.
 * setBitmap computes the source slices and requests a redraw. onDraw gives the top and bottom
 * slices bands of their own height at the view's edges and gives the middle slice everything
 * between them.
 */
package com.ixrovel.android.reader.views;

import app.eula.MathUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EmptySpaceView extends AppCompatImageView {
    /**
     * Reused for all three bands, so each band's bounds are set just before its own draw call.
     */
    public final Rect drawRect = new Rect();
    public Bitmap image;

    public Rect topRect;
    public Rect middleRect;
    public Rect bottomRect;

    public EmptySpaceView(Context context) {
        super(context);
    }

    public EmptySpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (image == null) {
            return;
        }

        // Example: a 100x40 bitmap has 19-pixel top and bottom slices, so a 300-pixel-high view
        // gets fromY 19 and toY 281, and the 2-pixel middle slice fills 262 pixels.
        int fromY = topRect.height();
        int toY = getHeight() - bottomRect.height();

        //upper part
        drawRect.set(0, 0, getWidth(), fromY);
        MathUtils.DialogHelper.drawBitmapRegion(canvas, image, topRect, drawRect, null);

        //middle part
        drawRect.set(0, fromY, getWidth(), toY);
        MathUtils.DialogHelper.drawBitmapRegion(canvas, image, middleRect, drawRect, null);

        //lower part
        drawRect.set(0, toY, getWidth(), getHeight());
        MathUtils.DialogHelper.drawBitmapRegion(canvas, image, bottomRect, drawRect, null);

    }

    public void setBitmap(Bitmap bitmap) {
        this.image = bitmap;
        // A null bitmap only clears image; onDraw then returns before touching the old rects.
        if (bitmap != null) {
            final int offset = 1;
            // Left is width - 1, so each slice spans one column; rows split around height / 2 with
            // a 2-pixel middle band.
            topRect = new Rect(bitmap.getWidth() - offset, 0, bitmap.getWidth(), bitmap.getHeight() / 2 - offset);
            middleRect = new Rect(bitmap.getWidth() - offset, bitmap.getHeight() / 2 - offset, bitmap.getWidth(), bitmap.getHeight() / 2 + offset);
            bottomRect = new Rect(bitmap.getWidth() - offset, bitmap.getHeight() / 2 + offset, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }
}
