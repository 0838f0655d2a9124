/*
 * Book download task whose progress dialog is anchored to the bottom of the screen, both when it
 * is created and when it is shown through the base class, and which overrides the dismissed
 * notification with nothing.
 */
package app.drm.lcp;

import app.device.ids.DialogHost;
import app.download.BookRequest;
import app.download.book.DownloadBookTask;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
import android.view.Gravity;

import com.ixrovel.android.library.BookariApplication;

public class LcpBottomDialogWindow extends DownloadBookTask {

	public LcpBottomDialogWindow(BookariApplication app, BookRequest request) {
		super(app, request);
	}

	@Override
	public void showProgressDialog(DialogHost host) {
		super.showProgressDialog(host);
		Dialog attachedDialog = this.progressDialog;
		// getWindow can return null, so gravity is only applied when a window exists.
		if (attachedDialog.getWindow() != null) {
			attachedDialog.getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public MaterialDialog createProgressDialog(Context context) {
		MaterialDialog shownDialog = super.createProgressDialog(context);
		if (shownDialog.getWindow() != null) {
			shownDialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		return shownDialog;
	}

	/**
	 * Overriding with an empty body means none of the base handling runs on dismissal.
	 */
	@Override
	public void onDismissed(DialogHost host) {
		// intentionally does nothing
	}
}
