/*
 * A WebView whose resize, visibility, touch, focus and detach callbacks catch exceptions from the
 * base class and log them; touch exceptions are dropped without logging. destroy does not act at
 * once: it posts the real destroy on a handler, delayed by the zoom-controls timeout plus one
 * second. Detaching from the window triggers that delayed destroy. Pause and resume also pause and
 * resume WebView timers, which apply to every WebView in the process.
 */
package com.ixrovel.android.library.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class SafeStdWebView extends WebView {
    public static final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the view.
     */
    public final Handler handler = new Handler();

    public SafeStdWebView(Context context) {
        super(context);
    }

    public SafeStdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void destroy() {
        // Each call posts its own delayed destroy, so calling it twice schedules two.
        handler.postDelayed(() -> SafeStdWebView.super.destroy(), zoomControlsTimeout + 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
            // Once the delay passes, the view is destroyed even if it has been attached again in
            // the meantime.
            destroy();
        } catch (Exception e) {
            Log.e("SafeStdWebView", "" + e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumeTimers();
        super.onResume();
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        try {
            super.onSizeChanged(w, h, ow, oh);
        } catch (Exception e) {
            Log.e("SafeStdWebView", "" + e.getMessage(), e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception ignored) {
        }
        // When the base class throws, the event is reported as not consumed.
        return false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        try {
            super.onVisibilityChanged(changedView, visibility);
        } catch (Exception e) {
            Log.e("SafeStdWebView", "" + e.getMessage(), e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (NullPointerException e) {
            Log.e("SafeStdWebView", "" + e.getMessage(), e);
        }
    }
}
