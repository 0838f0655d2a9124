/*
 * Turns one-finger gestures from an Android GestureDetector into page scrolling and tap actions on
 * a ZoomablePageView. onDown resets the per-gesture state: it sets the view's isScrolling and
 * isPendingPageChange flags, zeroes the accumulated distances and clears the axis lock. onScroll
 * uses that state to lock motion to one axis once it is clear, and clears isScrolling so a later
 * long press is ignored.
 */
package app.reader.zoom;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;
import com.ixrovel.utils.Orientation;

@SuppressLint("LongLogTag")
public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	public ZoomablePageView view;
	public float accumDx;
	public float accumDy;
	public Orientation orientation;

	public ZoomGestureListener(ZoomablePageView view) {
		this.view = view;
	}

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i("ZoomablePageViewGestureListener", "onDoubleTap");
        if(view.presenter == null)
            return false;
        view.pageLayout.onDoubleTap((int) e.getX(), (int) e.getY());
        return true;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        if(e == null || e.getPointerCount() > 1)
            return false;
        view.isScrolling = true;
        view.isPendingPageChange = true;
        accumDx = 0;
        accumDy = 0;
        orientation = Orientation.None;
        return super.onDown(e);
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        if(!view.isScrolling)
            return;
        view.touchDispatcher.onLongPress();
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;

        // Scrolling is skipped while a pinch is in progress; the cast assumes zoomScaleManager is
        // a PinchZoomListener.
        PinchZoomListener zoomManager = (PinchZoomListener) view.zoomScaleManager;
		if(zoomManager.detector.isInProgress())
            return false;
        view.notifyPageMovementIfNeeded();
        view.isScrolling = false;

        // When not zoomed in, scrolling is locked to the main axis
        if(view.pageLayout.getPageScale(view.currentPage) < 1.001f) {
            if(view.isHorizontal()) {
                distanceY = 0;
            } else {
                distanceX = 0;
            }
        }

        accumDx += distanceX;
        accumDy += distanceY;
        
        // The axis is decided once per gesture: one accumulated distance must exceed five times
        // the other, so dx 60 and dy 10 give Horizontal. If neither dominates but both pass 32
        // pixels, both axes stay free.
        if(orientation == Orientation.None) {
            float dx = Math.abs(accumDx);
            float dy = Math.abs(accumDy);
            if(dx > dy * 5) orientation = Orientation.Horizontal;
            else if(dy > dx * 5) orientation = Orientation.Vertical;
            else if(dx > 32 && dy > 32) orientation = Orientation.Both;
        }
        
        if(orientation == Orientation.Horizontal) {
            // Subtracting the accumulated cross-axis distance undoes the drift from before the
            // lock; for example, an accumDy of 4 that includes a current step of 1 gives distanceY
            // -3.
            distanceY -= accumDy;
            accumDy = 0;
        }
        else if(orientation == Orientation.Vertical) {
            distanceX -= accumDx;
            accumDx = 0;
        }
        
        PointF context = new PointF(distanceX, distanceY);
        // Distances are rounded to whole pixels and negated for scrollPages; fractions below half
        // a pixel are dropped, not carried over.
        int dx = Math.round(context.x);
        int dy = Math.round(context.y);
        if(dx != 0 || dy != 0) {
            view.scrollPages(-dx, -dy);
            view.invalidate();
        }

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(!view.isPendingPageChange) {
            return false;
        } else if(e.getPointerCount() > 1) {
            return false;
        } else {
            view.onSingleTap(e);
            return true;
        }
    }
}
