/*
 * A RelativeLayout that can swallow touches: while the flag is true, it claims every touch event
 * that reaches it, so the event does not pass to views behind it.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LockView extends RelativeLayout {

	public boolean mustInterceptTouches = true;

	public LockView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public LockView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LockView(final Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Only touches that its children leave unhandled arrive here. Returning false lets those
		// touches go on to the views underneath.
		return mustInterceptTouches;
	}

	public void setMustInterceptTouches(final boolean mustIntercept) {
		mustInterceptTouches = mustIntercept;
	}

}
