/*
 * Click handler for one entry of a collection's quick-action popup. It closes the popup first,
 * then uses the edit action's ordinal to edit the given collection, open it, or delete it through
 * the fragment.
 */
package app.library.filter;

import app.quickaction.QuickActionPopup;

import android.view.View;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;

public final class CollectionEditClickListener implements View.OnClickListener {

	public final FilterFragment fragment;
	public final QuickActionPopup dialog;

	public final FilterFragment.CollectionEdit edit;

	public final ACollection collection;

	public CollectionEditClickListener(FilterFragment fragment, QuickActionPopup dialog, FilterFragment.CollectionEdit edit, ACollection collection) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.edit = edit;
		this.collection = collection;
	}

	public final void onClick(final View view) {
		this.dialog.dismiss();
		// Ordinal 0 calls editCollection, and 1 passes the collection's userCollection to
		// addListener.openBook. Any other ordinal deletes the collection through the activity.
		int ordinal = this.edit.ordinal();
		if (ordinal != 0) {
			if (ordinal != 1) {
				this.fragment.activity.deleteCollection(this.collection);
			} else {
				this.fragment.addListener.openBook(this.collection.userCollection);
			}
		} else {
			this.fragment.activity.editCollection(this.collection);
		}
	}
}
