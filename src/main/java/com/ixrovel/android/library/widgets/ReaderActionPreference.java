/*
 * A list preference for choosing a reader action, with entries and values loaded from the
 * reader_actions and reader_actions_values arrays. onPrepareDialogBuilder swaps the standard
 * dialog list for a single-choice adapter that italicizes the last entry. It records the current
 * selection in selectedIndex, passes clicks to ActionChoiceClickListener together with the entry
 * values, and removes the positive button.
 */
package com.ixrovel.android.library.widgets;

import app.ui.listeners.preference.ActionChoiceClickListener;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.ListPreferenceWithSummary;

public class ReaderActionPreference extends ListPreferenceWithSummary {

	/**
	 * Position of the current value among the entries, recomputed each time the dialog is
	 * prepared; it is -1 when the value matches no entry, and then no row is checked.
	 */
	public int selectedIndex;

	public ReaderActionPreference(Context context) {
		super(context);
		setEntries(R.array.reader_actions);
		setEntryValues(R.array.reader_actions_values);
	}

	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		final CharSequence[] entries = getEntries();
		final CharSequence[] entryValues = getEntryValues();

		ListAdapter adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.select_dialog_singlechoice, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				// Guards against row layouts that have no text1 view.
				if (textView != null) {
					// Show the last entry in italics.
					if (position == entries.length - 1) {
						// The entry is wrapped in HTML italic tags and then parsed, so any
						// markup-like characters inside the entry text are interpreted as well.
						textView.setText(Html.fromHtml("<i>" + entries[position] + "</i>"));
					}
				}

				return view;
			}
		};

		selectedIndex = findIndexOfValue(getValue());
		// The listener receives entryValues rather than the labels, so a clicked position can be
		// mapped to the value that gets stored.
		builder.setSingleChoiceItems(adapter, selectedIndex, new ActionChoiceClickListener(this, entryValues));

		// no positive button
		builder.setPositiveButton(null, null);
	}

	public ReaderActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEntries(R.array.reader_actions);
		setEntryValues(R.array.reader_actions_values);
	}
}
