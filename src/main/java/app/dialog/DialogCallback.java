/*
 * Cancels the download through the given listener whenever any button of the MaterialDialog is
 * pressed, since onAny runs for every button.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.api.example.MainActivity;

public class DialogCallback extends MaterialDialog.ButtonCallback {

	public final MainActivity.DownloadListener callback;

	public DialogCallback(final MainActivity.DownloadListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void onAny(final MaterialDialog dialog) {
		callback.cancelDownload();
	}

}
