/*
 * Lets a drag on the color spectrum work inside a scroll view. On touch down and move, the picker
 * handles the event and the scroll view is kept from taking it; any other action hands control
 * back to the scroll view.
 */
package app.collections.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public ScrollTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ColorPickerDialog dialog = this.picker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                dialog.scrollView.requestDisallowInterceptTouchEvent(true);
                dialog.onSpectrumTouch(event);
                return true;
            // A switch matches by value, so moves still reach their own case below. Returning
            // false leaves the event unconsumed.
            default:
                // Allow ScrollView to intercept touch events.
                dialog.scrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            case MotionEvent.ACTION_MOVE:
                dialog.onSpectrumTouch(event);
                return true;
        }
    }
}
