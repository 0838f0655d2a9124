/*
 * Home screen listener: a gallery click starts the book-info screen for the clicked entry, with
 * the intent built by OpdsBookInfosActivity.createIntent.
 */
package app.opds.listeners;

import app.opds.gallery.GalleryController;

import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class OpenBookInfosListener implements GalleryController.ItemListener {
	public final OpdsHomeActivity activity;

	public OpenBookInfosListener(OpdsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(OpdsEntry opdsEntry) {
		this.activity.startActivity(OpdsBookInfosActivity.createIntent(this.activity, opdsEntry));
	}
}
