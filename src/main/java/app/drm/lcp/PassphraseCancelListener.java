/*
 * Holds a license and its credential handler for one passphrase dialog. A negative click runs the
 * handler's cancel callback, if one is set, and the positive-click listener also reads both fields
 * from here.
 */
package app.drm.lcp;

import androidx.fragment.app.DialogFragment;

import org.readium.sdk.lcp.License;

import logging.core.AppLogger;

public class PassphraseCancelListener implements PassphraseDialogFragment.PassphraseDialogListener {
	public final License license;
	public final LcpCredentialHandler handler;

	public PassphraseCancelListener(License license, LcpCredentialHandler handler) {
		this.license = license;
		this.handler = handler;
	}

	public void onNegativeClick(DialogFragment dialog) {
		AppLogger.logger.log("onPassphraseDialogNegativeClick");
		// the handler's cancel callback is called on negative click
		Runnable onCancel = handler.onCancel;
		if (onCancel != null) onCancel.run();
	}
}
