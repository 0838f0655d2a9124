/*
 * Book-info screen listener: a gallery click starts a book-info screen for the clicked entry,
 * using createIntent.
 */
package app.opds.listeners;

import app.opds.gallery.GalleryController;

import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class OpenBookInfosFromListener implements GalleryController.ItemListener {
	public final OpdsBookInfosActivity activity;

	public OpenBookInfosFromListener(OpdsBookInfosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(OpdsEntry opdsEntry) {
		this.activity.startActivity(OpdsBookInfosActivity.createIntent(this.activity, opdsEntry));
	}
}
