/*
 * Draws translucent filled rectangles over the image, after the image itself has been drawn. Each
 * rectangle comes from the list given to setHighlightRectList and is shifted by the offsets from
 * setImagePos. setColor replaces the colour but keeps the alpha at 160, whatever alpha the given
 * colour has.
 */
package com.ixrovel.android.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hw.jpaper.util.PRectangle;

import java.util.List;

public class DrawableImageView extends AppCompatImageView {
    public Paint highlightPaint;
    public List<PRectangle> highlightRects;
    public int offsetX;
    public int offsetY;

    public DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.argb(160, 0, 0, 255));
    }

    @Override
    public void onDraw(Canvas dc) {
        super.onDraw(dc);

        if (highlightRects != null) {
            for (PRectangle r : highlightRects) {
                // Example: x=10, y=20, width=30, height=5 with offsets 2 and 3 gives left 12, top
                // 23, right 42, bottom 28, and the rectangle is drawn down to 27.
                int left = (r.x + offsetX);
                int top = (r.y + offsetY);
                int right = (r.width + left);
                int bottom = (r.height + top);

                dc.drawRect(left, top, right, bottom - 1, highlightPaint);
            }
        }
    }

    public void setColor(int color) {
        highlightPaint.setColor(Color.argb(160, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public void setHighlightRectList(List<PRectangle> highlightRects) {
        // A redraw is requested only when a different list object is passed. Changing the same
        // list's contents, or calling setImagePos, does not redraw by itself.
        if (this.highlightRects != highlightRects) {
            invalidate();
        }
        this.highlightRects = highlightRects;
    }

    public void setImagePos(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
