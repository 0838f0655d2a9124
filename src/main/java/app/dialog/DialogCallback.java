package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.api.example.MainActivity;

public class DialogCallback extends MaterialDialog.c_2 {

	public final MainActivity.DownloadHandler callback;

	public DialogCallback(final MainActivity.DownloadHandler callback) {
		this.callback = callback;
	}
	
	@Override
	public void a(final MaterialDialog dialog) {
		callback.cancel();
	}

}
