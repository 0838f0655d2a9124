/*
 * Gallery item listener for the viewer screen. A click forwards the entry to onEntryClicked, with
 * null as the second argument.
 */
package app.opds.listeners;

import app.opds.gallery.GalleryController;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class EntrySelectListener implements GalleryController.ItemListener {
	public final OpdsViewerActivity activity;

	public EntrySelectListener(OpdsViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(OpdsEntry opdsEntry) {
		this.activity.onEntryClicked(opdsEntry, null);
	}
}
