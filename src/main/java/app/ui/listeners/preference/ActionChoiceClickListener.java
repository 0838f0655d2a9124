/*
 * Single-choice dialog handler for a reader action preference: the clicked index i picks the text
 * from choices, both index and text are saved on the preference, then the dialog closes.
 */
package app.ui.listeners.preference;

import android.content.DialogInterface;

import app.eula.MathUtils;

import com.ixrovel.android.library.widgets.ReaderActionPreference;

public final class ActionChoiceClickListener implements DialogInterface.OnClickListener {

	public final ReaderActionPreference preference;
	public final CharSequence[] choices;

	public ActionChoiceClickListener(ReaderActionPreference readerActionPreference, CharSequence[] charSequenced) {
		this.preference = readerActionPreference;
		this.choices = charSequenced;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		preference.selectedIndex = i;
		preference.setValue(choices[i].toString());
		MathUtils.DialogHelper.dismissDialog(null, dialogInterface);
	}

}
