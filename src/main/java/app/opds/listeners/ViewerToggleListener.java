/*
 * Click handler on the viewer screen that closes the drawer whatever its current state.
 */
package app.opds.listeners;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

public final class ViewerToggleListener implements View.OnClickListener {
	public final OpdsViewerActivity activity;

	public ViewerToggleListener(OpdsViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// drawerController must already be set, as LoadViewerTask does.
		activity.drawerController.setOpen(false);
	}
}
