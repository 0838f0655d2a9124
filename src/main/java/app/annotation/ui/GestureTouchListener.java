/*
 * Routes every touch event on the view to the captured GestureDetector and returns its result, so
 * events the detector does not consume are left to the view's own handling.
 */
package app.annotation.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;


public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetector detector = this.detector;
        return detector.onTouchEvent(motionEvent);
    }
}
