/*
 * Hides the given view while the search field is open and shows it again when the field closes.
 * Both handlers return true to report the event as handled.
 */
package app.opds.listeners;

import app.ui.ViewUtils;

import android.view.View;

import com.lapism.searchview.SearchView;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;

public class SearchCloseListener implements SearchView.OnOpenCloseListener {

	public final View view;

	public SearchCloseListener(OpdsViewerActivity activity, View view) {
		this.view = view;
	}

	@Override
	public boolean onClose() {
		ViewUtils.setVisible(view);
		return true;
	}

	@Override
	public boolean onOpen() {
		ViewUtils.setGone(view);
		return true;
	}
}
