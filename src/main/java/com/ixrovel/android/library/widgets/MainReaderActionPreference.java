/*
 * A list preference whose choices are the five tap zones (left, right, top, bottom, centre), with
 * localized labels paired by index with fixed value keys. Both constructors call setupEntries, and
 * setValue keeps the summary showing the label of the chosen zone.
 */
package com.ixrovel.android.library.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.ListPreferenceWithSummary;

public class MainReaderActionPreference extends ListPreferenceWithSummary {

	public MainReaderActionPreference(Context context) {
		super(context);
		setupEntries(context);
	}

	public final void setupEntries(Context context) {
		// These labels and the values set below must stay in the same order, because the list
		// preference pairs an entry with its value by position.
		setEntries(new String[] {
				context.getString(R.string.prefs_tap_left),
				context.getString(R.string.prefs_tap_right),
				context.getString(R.string.prefs_tap_top),
				context.getString(R.string.prefs_tap_bottom),
				context.getString(R.string.prefs_tap_center)
		});
		setEntryValues(new String[] {
				"TAP_LEFT",
				"TAP_RIGHT",
				"TAP_TOP",
				"TAP_BOTTOM",
				"TAP_CENTER"
		});

		CharSequence[] readerActions = getContext().getResources().getTextArray(R.array.reader_actions);
		// The title reuses the last item of the reader_actions array, read through the
		// preference's own context.
		setTitle(readerActions[readerActions.length - 1]);
		setDialogTitle(getContext().getString(R.string.prefs_reader_tap));
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		// getEntry resolves the label of the value just stored, so super.setValue has to run
		// before the summary is built.
		setSummary(getContext().getString(R.string.prefs_reader_tap) + " : " + getEntry());
	}

	public MainReaderActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupEntries(context);
	}
}
