package app.annotation.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixrovel.android.adapters.DocumentViewHolder;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetector detector = this.detector;
        int selectedPosition = DocumentViewHolder.selectedPosition;
        return detector.onTouchEvent(motionEvent);
    }
}
