/*
 * A LinearLayout whose checked state lives entirely in a child CheckBox that is looked up once
 * inflation finishes. Every Checkable call forwards to that box. Until onFinishInflate has found
 * it, the calls do nothing and isChecked reports false.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.appcompat.R;

public class CheckableLinearLayoutWithCheckBox extends LinearLayout implements Checkable {

	public CheckBox checkBox;

	public CheckableLinearLayoutWithCheckBox(final Context context) {
		super(context);
	}

	public CheckableLinearLayoutWithCheckBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableLinearLayoutWithCheckBox(final Context context, final AttributeSet attrs,
	        final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checkBox != null ? checkBox.isChecked() : false;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// The children must include a CheckBox with the appcompat checkbox id. If none is found,
		// checkBox stays null and the row never becomes checked.
		checkBox = (CheckBox) findViewById(R.id.checkbox);
	}

	@Override
	public void setChecked(final boolean checked) {
		if (checkBox != null) {
			checkBox.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		if (checkBox != null) {
			checkBox.toggle();
		}
	}
}
