/*
 * The same summary behaviour as ListPreferenceWithSummary, built on the androidx preference
 * library's ListPreference.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ListPreferenceWithSummaryCompat extends ListPreference {

	public ListPreferenceWithSummaryCompat(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ListPreferenceWithSummaryCompat(final Context context) {
		super(context);
	}

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // This runs after super.setValue so the label matches the newly stored value. An unknown
        // value leaves a null summary.
        setSummary(getEntry());
    }
}
