package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.api.example.MainActivity;

public class DialogCallback extends MaterialDialog.ButtonCallback {

	public final MainActivity.DownloadHandler callback;

	public DialogCallback(final MainActivity.DownloadHandler callback) {
		this.callback = callback;
	}
	
	@Override
	public void onAny(final MaterialDialog dialog) {
		callback.cancel();
	}

}
