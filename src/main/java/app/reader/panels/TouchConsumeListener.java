/*
 * Shared touch listener that returns true for every event, so the view's own touch handling never
 * runs and each touch counts as consumed.
 */
package app.reader.panels;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {
    public static final TouchConsumeListener INSTANCE = new TouchConsumeListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
