/*
 * Answers the LCP SDK's request for credentials by posting a passphrase prompt to the attached
 * activity's UI thread. The book path and a cancel callback are kept for the prompt's listeners.
 * They run the cancel callback when the user refuses, and run the inherited release callback after
 * a passphrase attempt.
 */
package app.drm.lcp;

import com.ixrovel.android.library.activities.MnoActivity;

import java.io.File;

import org.readium.sdk.lcp.CredentialHandler;
import org.readium.sdk.lcp.License;

import logging.core.AppLogger;

public class LcpCredentialHandler extends LcpContext implements CredentialHandler {
	public final File bookPath;
	public final Runnable onCancel;

	public LcpCredentialHandler(final LcpDrmPlugin lcpDrmSystem, final File bookPath, final MnoActivity mnoActivity, final Runnable onRelease, Runnable onCancel) {
		super(lcpDrmSystem, mnoActivity, onRelease);
		this.bookPath = bookPath;
		this.onCancel = onCancel;
	}

	@Override
	public void decrypt(final License license) {
		final ShowPassphraseRunnable showPassphraseTask = new ShowPassphraseRunnable(this, license);
		// After release the activity is null, so the request is only logged and no prompt appears.
		if (activity != null) {
			activity.runOnUiThread(showPassphraseTask);
		} else {
			AppLogger.logger.log("runOnUiThread does nothing because not mnoActivity is attached to this LcpLicenseContext");
		}
	}

	@Override
	public String toString() {
		return "LcpOpenBookCredentialHandler" + System.identityHashCode(this) + "{" +
			"lcpDrmSystem=" + lcpDrm +
			", bookPath=" + bookPath +
			", mnoActivity=" + activity +
			'}';
	}

}
