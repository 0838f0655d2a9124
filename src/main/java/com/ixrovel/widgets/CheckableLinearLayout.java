/*
 * A LinearLayout that keeps its own checked flag and exposes it as the checked drawable state, so
 * state-list drawables on the layout follow the flag. setChecked and toggle change the flag and
 * call refreshDrawableState, which makes the framework call onCreateDrawableState again.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	public static final int[] checkedState = { android.R.attr.state_checked };
	public boolean checked;

	public CheckableLinearLayout(final Context context) {
		super(context);
	}

	public CheckableLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableLinearLayout(final Context context, final AttributeSet attrs,
	        final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// Asking for one extra slot leaves room for mergeDrawableStates to add state_checked;
		// without it the array would have no free slot for the merge.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedState);
		}
		return drawableState;
	}

	@Override
	public void setChecked(final boolean checked) {
		// Setting the same value again skips the drawable refresh.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
