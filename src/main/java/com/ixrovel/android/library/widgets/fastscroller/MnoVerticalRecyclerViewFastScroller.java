/*
 * A vertical RecyclerView fast scroller that shows itself on activity and hides again after a
 * delay. Each constructor calls initHandlers, which creates the Handler, the show and hide tasks
 * and the slide animator, then calls resetHideTimer to post the show task at once and the hide
 * task one second later. The scroller also withholds the scroll-progress calculator for one call
 * after a changed layout, and it ignores negative handle positions.
 */
package com.ixrovel.android.library.widgets.fastscroller;

import app.reader.fastscroll.FastScrollerHideTask;
import app.reader.fastscroll.FastScrollerShowTask;
import app.reader.fastscroll.ViewSlideAnimator;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import xyz.danoz.recyclerviewfastscroller.calculation.progress.TouchableScrollProgressCalculator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class MnoVerticalRecyclerViewFastScroller extends VerticalRecyclerViewFastScroller {

    /**
     * Set by onLayout and consumed by the next call to getScrollProgressCalculator.
     */
    public boolean layoutChanged;

    /**
     * Time of the latest resetHideTimer call, in milliseconds since the epoch.
     */
    public long lastTouchTime;

    public ViewSlideAnimator touchHandler;
    public Runnable showRunnable;
    public Runnable hideRunnable;
    public Handler handler;

    public MnoVerticalRecyclerViewFastScroller(Context context) {
        super(context);
        initHandlers();
    }

    public MnoVerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandlers();
    }

    public MnoVerticalRecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandlers();
    }

    @Nullable
    @Override
    public TouchableScrollProgressCalculator getScrollProgressCalculator() {
        if (layoutChanged) {
            layoutChanged = false;
            // Only the first call after a changed layout gets null; the flag is cleared, so the
            // call after that gets the parent's calculator again.
            return null;
        }
        return super.getScrollProgressCalculator();
    }

    public boolean resetHideTimer() {
        lastTouchTime = System.currentTimeMillis();

        // The show task runs on the next pass of the handler's loop and the hide task 1000 ms
        // later. Earlier hide posts are not removed here, so every call adds another pending hide.
        handler.post(showRunnable);

        handler.postDelayed(hideRunnable, 1000);

        return true;
    }

    public final void initHandlers() {
        // A Handler created this way binds to the looper of the constructing thread, so the view
        // has to be built on a thread that has a looper.
        handler = new Handler();

        showRunnable =new FastScrollerShowTask(this);
        hideRunnable = new FastScrollerHideTask(this);

        touchHandler = new ViewSlideAnimator(this);

        // This call must come after the handler and runnables are assigned, because it posts them.
        resetHideTimer();
    }

    @Override
    public void moveHandleToPosition(float y) {
        // Negative positions are dropped, while zero and above pass through to the parent.
        if (y >= 0) {
            super.moveHandleToPosition(y);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChanged = changed;
        super.onLayout(changed, left, top, right, bottom);
    }
}
