/*
 * An image button that acts as a checkbox. It registers itself as its own click listener and flips
 * its checked flag on each click. The flag is exposed as the checked drawable state, and changes
 * are reported to an optional checked-change listener. A listener passed to setOnClickListener is
 * stored and called after the toggle, so it already sees the new state.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

public class MnoCheckBox extends AppCompatImageButton implements Checkable, View.OnClickListener {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MnoCheckBox checkbox, boolean isChecked);
	}

	public static final int[] checkedState = { android.R.attr.state_checked };
	public boolean checked;
	public OnClickListener clickListener;
	public OnCheckedChangeListener checkedChangeListener;

	public MnoCheckBox(final Context context) {
		super(context);
		// Registering through super bypasses the overridden setOnClickListener, which only stores
		// an external listener. This keeps the internal toggle wired whatever callers set later.
		super.setOnClickListener(this);
	}

	public MnoCheckBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	public MnoCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		super.setOnClickListener(this);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		toggle();

		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// The extra slot holds state_checked when it is merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedState);
		}
		return drawableState;
	}

	@Override
	public void setChecked(final boolean checked) {
		// Setting an equal value neither notifies nor refreshes, so repeating a state fires the
		// listener once. The listener runs before refreshDrawableState, so isChecked is already
		// updated while the old drawable is still showing.
		if (checked != this.checked) {
			this.checked = checked;
			if (checkedChangeListener != null) {
				checkedChangeListener.onCheckedChanged(this, checked);
			}
			refreshDrawableState();
		}
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	@Override
	public void setOnClickListener(final OnClickListener clickListener) {
		// This replaces only the stored external listener. The view's real click listener remains
		// this object, so clicks still toggle, and passing null just stops the forwarding.
		this.clickListener = clickListener;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
