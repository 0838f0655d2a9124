package app.drm.lcp;

import app.device.ids.DialogHost;
import app.download.BookRequest;
import app.explorer.DialogWindow;

import android.app.Dialog;
import android.view.Gravity;

import com.ixrovel.android.library.BookariApplication;

public class LcpBottomDialogWindow extends DialogWindow {

	public LcpBottomDialogWindow(BookariApplication app, BookRequest request) {
		super(app, request, false);
	}

	@Override
	public void onAttach(DialogHost host) {
		super.onAttach(host);
		Dialog attachedDialog = this.attachedDialog;
		if (attachedDialog.getWindow() != null) {
			attachedDialog.getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public void onShow(DialogHost host) {
		super.onShow(host);
		Dialog shownDialog = this.shownDialog;
		if (shownDialog.getWindow() != null) {
			shownDialog.getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public void onDetach(DialogHost host) {
		// intentionally does nothing
	}
}
