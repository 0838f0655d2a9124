/*
 * Shows the passphrase dialog for one license. It builds the fragment, attaches a
 * PassphraseCancelListener for the license and handler, passes the license hint under "passHint"
 * and shows the dialog with tag "dialog". It reads the handler's activity at run time, so that
 * activity must not be null.
 */
package app.drm.lcp;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import org.readium.sdk.lcp.License;

public final class ShowPassphraseRunnable implements Runnable {
	public final LcpCredentialHandler handler;
	public final License license;

	public ShowPassphraseRunnable(LcpCredentialHandler handler, License license) {
		this.handler = handler;
		this.license = license;
	}

	@Override
	public final void run() {
		LcpCredentialHandler lcpCredentialHandler = handler;
		License lcpLicense = license;
		FragmentManager supportFragmentManager = lcpCredentialHandler.activity.getSupportFragmentManager();
		PassphraseDialogFragment passphraseDialogFragment = new PassphraseDialogFragment();
		// The listener is set before show so that both button listeners can find it on the
		// fragment.
		passphraseDialogFragment.listener = new PassphraseCancelListener(lcpLicense, lcpCredentialHandler);

		String hint = lcpLicense.getPassphraseHint();
		Bundle bundle = new Bundle();
		bundle.putString("passHint", hint);
		passphraseDialogFragment.setArguments(bundle);

		passphraseDialogFragment.show(supportFragmentManager, "dialog");
	}
}
