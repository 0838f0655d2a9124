/*
 * Handles a tap on a collection row. The row's tag is applied to the fragment as a user-originated
 * collection, collection states are saved, and the activity then shows the view above.
 */
package app.library.filter;

import android.view.View;
import android.widget.AdapterView;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;

public final class CollectionItemClickListener implements AdapterView.OnItemClickListener {

	public final FilterFragment fragment;

	public CollectionItemClickListener(FilterFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		final ACollection collection = (ACollection) view.getTag();
		String message = "Clicked on " + collection;
		// Rows without a tagged collection, and the edit-collections entry, do nothing at all. Of
		// the rest, only user and stock collections are also marked as selected.
		if (collection != null && collection.type != ACollection.Type.EDIT_COLLECTIONS) {
			this.fragment.applyCollection(collection, Origin.FROM_USER);
			this.fragment.saveCollectionStates();
			if (collection.type == ACollection.Type.USER_COLLECTION || collection.type == ACollection.Type.STOCK_COLLECTION) {
				this.fragment.selectCollection(collection);
			}
			this.fragment.activity.showViewAbove();
		}
	}
}
