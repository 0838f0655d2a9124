/*
 * A material list preference whose summary always matches the label of the chosen entry, updated
 * each time a value is set.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.prefs.MaterialListPreference;

public class ListPreferenceWithSummary extends MaterialListPreference {

	public ListPreferenceWithSummary(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ListPreferenceWithSummary(final Context context) {
		super(context);
	}

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // getEntry is read after super.setValue so that it reflects the new value. A value outside
        // the entry values gives a null summary.
        setSummary(getEntry());
    }
}
