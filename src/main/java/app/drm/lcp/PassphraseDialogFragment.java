package app.drm.lcp;

import app.eula.MathUtils;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class PassphraseDialogFragment extends DialogFragment {

	public interface PassphraseDialogListener {

	}
	// Use this instance of the interface to deliver action events
	public PassphraseDialogListener listener;
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Back press or an outside touch is handled like the negative button; the listener must
		// also implement PassphraseCancelListener or this cast throws.
		super.onCancel(dialog);
		((PassphraseCancelListener) listener).onNegativeClick(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DialogBuilder builder = MathUtils.DialogHelper.createDialogBuilder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.lcp_passphrase_layout, null);
		TextView hint = view.findViewById(R.id.hint);
		EditText input = view.findViewById(R.id.input_password);
		Bundle arguments = getArguments();
		String text = "Passphrase";
		// Without arguments the default hint stays; with arguments lacking "passHint", an empty
		// hint is passed on instead.
		if (arguments != null) {
			text = arguments.getString("passHint", "");
		}
		ViewUtils.setTextAndVisibility(hint, text);

		// The positive listener gets the field itself, so the passphrase is read when OK is
		// clicked.
		builder.setView(view)
			// Add action buttons
			.setPositiveButton(R.string.ok_label, new PassphrasePositiveListener(this, input))
			.setNegativeButton(R.string.cancel_label, new PassphraseNegativeListener(this));
		return builder.create();
	}

}
