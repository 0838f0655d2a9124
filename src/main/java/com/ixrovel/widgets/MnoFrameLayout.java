/*
 * A CoordinatorLayout that passes window insets to registered listeners. When its bounds change,
 * it tells a reader chrome controller to refresh its size-dependent settings and system UI flags.
 * Insets listeners are called in the order they were added, before the default inset handling. The
 * layout listener has to be a ChromeFrameListener, because onLayout casts it to that type.
 */
package com.ixrovel.widgets;

import app.reader.chrome.ChromeFrameListener;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.Collection;

public class MnoFrameLayout extends CoordinatorLayout {

	/**
	 * A marker interface with no methods. The object set through setOnLayoutListener is cast to
	 * ChromeFrameListener, and its controller is used directly.
	 */
	public interface OnLayoutListener {
	}

	public interface InsetsListener {
		void onInsetsChanged(final Rect insets);
	}

	/**
	 * Listeners are kept in an ArrayList, so a listener added twice is called twice.
	 */
	public final Collection<InsetsListener> insetsListeners = new ArrayList<>();
	public OnLayoutListener layoutListener;

	public MnoFrameLayout(final Context context) {
		super(context);
	}

	public MnoFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MnoFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addInsetsListener(final InsetsListener insetsListener) {
		insetsListeners.add(insetsListener);
	}

	@Override
	public boolean fitSystemWindows(final Rect insets) {
		// Every listener receives the insets Rect before super.fitSystemWindows handles it.
		for (final InsetsListener insetsListener : insetsListeners) {
			insetsListener.onInsetsChanged(insets);
		}
		return super.fitSystemWindows(insets);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);

		if (layoutListener != null) {
			final ChromeFrameListener listener = (ChromeFrameListener) layoutListener;
			// Only a real size change needs the content and controls refreshed
			if (changed) {
				listener.controller.viewSettings.onSizeChanged();
				listener.controller.applySystemUiFlags();
			}
		}
	}

	public void setCompensateForStatusBar(boolean compensateForStatusBar) {
	}

	public void setOnLayoutListener(final OnLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

}
