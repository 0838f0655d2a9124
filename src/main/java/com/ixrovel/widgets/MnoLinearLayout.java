/*
 * A LinearLayout that logs each draw, layout and measure pass at info level with its resource
 * name, then runs the normal pass unchanged.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class MnoLinearLayout extends LinearLayout {

	public MnoLinearLayout(Context context) {
		super(context);
	}

	public MnoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MnoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A ViewGroup without a background normally skips onDraw, so this line may never be
		// logged.
		Log.i("MnoLinearLayout", "onDraw " + getResourceName2());
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.i("MnoLinearLayout", "onLayout " + getResourceName2() + ": " + changed + ", " + l + ", " + t + ", " + r + ", " + b);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are logged as raw packed ints that combine mode and size.
		// View.MeasureSpec.getMode and getSize split them apart.
		Log.i("MnoLinearLayout", "onMeasure " + getResourceName2() + ": " + widthMeasureSpec + ", " + heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A view without an id returns an empty name instead of doing a lookup. An id with no resource
	 * entry makes getResourceName throw Resources.NotFoundException.
	 */
	public final String getResourceName2() {
		if (getId() != 0) {
			return getContext().getResources().getResourceName(getId());
		} else {
			return "";
		}
	}
}
