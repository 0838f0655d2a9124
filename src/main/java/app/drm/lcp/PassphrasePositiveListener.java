/*
 * Handles the confirm button of the passphrase dialog. An empty entry is treated as a cancel.
 * Otherwise the text is tried against the license and a toast is shown if it does not unlock it;
 * the handler's release callback runs whether or not decryption succeeded.
 */
package app.drm.lcp;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import logging.core.AppLogger;

public final class PassphrasePositiveListener implements DialogInterface.OnClickListener {
	public final PassphraseDialogFragment fragment;
	public final EditText input;

	public PassphrasePositiveListener(PassphraseDialogFragment PassphraseDialogFragment, EditText editText) {
		this.fragment = PassphraseDialogFragment;
		this.input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		PassphraseDialogFragment passphraseDialogFragment = fragment;
		EditText editText = input;
		PassphraseCancelListener passphraseCancelListener = (PassphraseCancelListener) passphraseDialogFragment.listener;
		String obj = editText.getText().toString();
		PassphraseCancelListener passphraseCancelListener2 = passphraseCancelListener;
		Objects.requireNonNull(passphraseCancelListener2);
		AppLogger.logger.log("onPassphraseDialogPositiveClick");
		// isEmpty is true only for null or "", so a passphrase made of spaces is still tried.
		if (StringUtils.isEmpty(obj)) {
			passphraseCancelListener2.onNegativeClick(passphraseDialogFragment);
		} else {
			// decrypt changes the license itself and returns nothing, so success is checked
			// afterwards with isDecrypted.
			passphraseCancelListener2.license.decrypt(obj);
			if (!passphraseCancelListener2.license.isDecrypted()) {
				Toast.makeText(passphraseDialogFragment.getContext(), "Wrong passphrase: " + obj, Toast.LENGTH_LONG).show();
			}
			// runOnRelease is called on positive click
			passphraseCancelListener2.handler.runOnRelease();
		}
	}
}
