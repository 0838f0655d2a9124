/*
 * Plain stand-in for 500px's BlurringView (com.fivehundredpx:blurringview is not served here; the blur itself ran on
 * RenderScript): a View that draws the view it covers (the blurred view) as is, unblurred, shifted by the target
 * offset that the drawer sets while it slides.
 */
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private View blurredView;
    private int targetOffsetX;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view drawn beneath this one. */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    /** How far the covered view is shifted, in pixels, against this view's own position. */
    public void setTargetOffsetX(int targetOffsetX) {
        this.targetOffsetX = targetOffsetX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            int save = canvas.save();
            canvas.translate(-targetOffsetX, 0);
            blurredView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
