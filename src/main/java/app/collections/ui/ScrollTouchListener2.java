/*
 * Forwards touches on the color picker's hue area to the picker while stopping the enclosing
 * scroll view from taking over the drag.
 */
package app.collections.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollTouchListener2 implements View.OnTouchListener {

    public final ColorPickerDialog popup;

    public ScrollTouchListener2(ColorPickerDialog colorPickerDialog) {
        this.popup = colorPickerDialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Up, cancel and other actions (anything but 0 down or 2 move) re-allow interception
            // and leave the event unconsumed.
            default:
                popup.scrollView.requestDisallowInterceptTouchEvent(false);
                return false;

            case 2:
                popup.onHueTouch(event);
                return true;

            // Down blocks the scroll view from intercepting before forwarding, so the following
            // move events reach the picker.
            case 0:
                popup.scrollView.requestDisallowInterceptTouchEvent(true);
                popup.onHueTouch(event);
                return true;

        }
    }

}
