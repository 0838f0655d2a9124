/*
 * A list preference for a font family whose choice dialog draws each entry in its own typeface.
 * When flagged, showDialog first asks the owning activity to reload the font list. It then builds
 * a single-choice dialog over the entries and routes every button to onDialogClick. OK stores the
 * selected value once the change listener agrees, and Cancel dismisses. The neutral Add button
 * starts a font download and flags the list for reloading on the next open. Typefaces are loaded
 * per file path and kept in a cache shared through DialogHelper.
 */
package com.ixrovel.widgets;

import app.callbacks.FontCancelListener;
import app.callbacks.FontSelectionListener;
import app.callbacks.SingleChoiceClickListener;
import app.download.book.FontDownloadTask;
import app.eula.MathUtils.DialogHelper;
import app.ui.DialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.activities.EditCssActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.utils.Font;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

public class FontListPreference extends ListPreferenceWithSummary {
	public String fontFolder;
	public EditCssActivity activity;

	/**
	 * The flag is true at first and again after each download starts, so the next showDialog
	 * reloads the list. activity must be set before the first showDialog call.
	 */
	public boolean needsFontList = true;
	public int selectedIndex;
	public final Context context;

	public FontListPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

    @Override
    public void showDialog(Bundle state) {
        if (needsFontList) {
            activity.loadFontList();
            needsFontList = false;
        }

        DialogBuilder builder = DialogHelper.createBuilder(context);
        builder.setTitle(context.getString(R.string.css_font_family));

        final CharSequence[] entries = getEntries();
        final CharSequence[] entryValues = getEntryValues();

        // selectedIndex starts at the position of the current value, or -1 if that value is not
        // among the entry values. onDialogClick reads selectedIndex when OK is pressed.
        builder.setSingleChoiceItems(new FontArrayAdapter(getContext(), entries, entryValues), selectedIndex = findIndexOfValue(getValue()), new SingleChoiceClickListener(this));

        final DialogInterface.OnClickListener listener = (dialog, which) -> onDialogClick(entryValues, dialog, which);

        builder.setPositiveButton(R.string.ok_label, listener);
        builder.setNegativeButton(R.string.cancel_label, listener);
        // The Add button appears only while fewer than seven fonts are listed. For example, six
        // entries show it and seven hide it.
        if (entries.length < 7) {
            builder.setNeutralButton(R.string.add, listener);
        }
        builder.setOnCancelListener(new FontCancelListener(this));

        AlertDialog dialog = builder.create();
        DialogHelper.showDialog(activity, dialog, false);
    }

    public class FontArrayAdapter extends ArrayAdapter<CharSequence> {

		public final CharSequence[] values;

		public FontArrayAdapter(final Context context, final CharSequence[] entries, final CharSequence[] values) {
			super(context, androidx.appcompat.R.layout.select_dialog_singlechoice_material, entries);
			this.values = values;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final View view = super.getView(position, convertView, parent);

			// A row keeps its default typeface when its value matches no Font, when the font file
			// is missing, or when the row has no text1.
			Font font = Font.findFont(values[position].toString());
	        if (font != null) {
	            final String fontpath = font.path;
	            final TextView text1 = (TextView)view.findViewById(android.R.id.text1);
	            if (text1 != null && new File(fontpath).exists()) {
	                try {
	                    // The cache is created on first use and keyed by file path, so a font that
	                    // loads successfully is parsed once and reused by every adapter.
	                    if (DialogHelper.typefaceCache == null) {
	                        DialogHelper.typefaceCache = new HashMap<>();
	                    }

	                    Typeface tf = DialogHelper.typefaceCache.get(fontpath);
	                    if (tf == null) {
	                        tf = Typeface.createFromFile(fontpath);
	                        DialogHelper.typefaceCache.put(fontpath, tf);
	                    }
	                    text1.setTypeface(tf);
	                } catch (final Exception e) {
	                    // A file that fails to load falls back to the default typeface. It is not
	                    // cached, so it is tried again on the next bind.
	                    text1.setTypeface(null);
	                }
	            }
	        }

			return view;
		}
	}

    public void onDialogClick(CharSequence[] entryValues, DialogInterface dialogInterface, int which) {
        // The cases are the DialogInterface button constants: -2 is BUTTON_NEGATIVE, -3 is
        // BUTTON_NEUTRAL and -1 is BUTTON_POSITIVE. Any other value is ignored.
        switch (which) {
            case -2:
                DialogHelper.dismissDialog(activity, dialogInterface);
                break;
            case -3:
                new FontDownloadTask(fontFolder).startDownload(activity, Collections.singleton(new FontSelectionListener(this)));
                needsFontList = true;
                break;
            case -1:
                // With no selection (-1), OK does nothing. Otherwise the value is stored only if
                // the change listener accepts it, and the inherited setValue also refreshes the
                // summary.
                if (selectedIndex >= 0) {
                    final String fontName = entryValues[selectedIndex].toString();
                    if (callChangeListener(fontName)) {
                        setValue(fontName);
                        notifyChanged();
                    }
                }
                break;
        }
    }
}
