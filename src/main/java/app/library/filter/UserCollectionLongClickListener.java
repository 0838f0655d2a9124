/*
 * Long-press handler for collection rows that opens the activity's collection editor, and does so
 * only for user collections.
 */
package app.library.filter;

import android.view.View;
import android.widget.AdapterView;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;

public final class UserCollectionLongClickListener implements AdapterView.OnItemLongClickListener {

	public final FilterFragment fragment;

	public UserCollectionLongClickListener(FilterFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id) {
		final ACollection collection = (ACollection) view.getTag();
		String message = "Clicked on " + collection;
		// Untagged rows and non-user collections are ignored. True is still returned, so the long
		// press is consumed either way.
		if (collection != null &&
				collection.type == ACollection.Type.USER_COLLECTION) {
			this.fragment.activity.editCollection(collection);
		}
		return true;
	}
}
