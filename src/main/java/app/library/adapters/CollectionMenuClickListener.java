/*
 * Opens a quick-action popup for one collection row when its menu view is clicked. The clicked
 * view's tag supplies the collection. Each of the three popup items (edit, add child, delete) gets
 * a CollectionEditClickListener bound to the same fragment, popup and collection, so the chosen
 * action works on that collection and can reach the popup.
 */
package app.library.adapters;

import android.view.View;

import app.library.filter.CollectionEditClickListener;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;

public final class CollectionMenuClickListener implements View.OnClickListener {
    public final CollectionTreeAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CollectionTreeAdapter.CollectionClickListener collectionClickListener = this.adapter.clickListener;
        // With no click listener set on the adapter, the click is ignored and no popup appears.
        if (collectionClickListener != null) {
            // The row's tag must hold the ACollection this menu belongs to; it is passed unchanged
            // to every action.
            ACollection tag = (ACollection) view.getTag();
            FilterFragment filterFragment = (FilterFragment) collectionClickListener;
            app.quickaction.QuickActionPopup popup = new app.quickaction.QuickActionPopup(view);
            FilterFragment.CollectionEdit collectionEdit = FilterFragment.CollectionEdit.EDIT;
            app.quickaction.QuickActionItem mOffItem = new app.quickaction.QuickActionItem(filterFragment.activity.getString(collectionEdit.title), null, false, new CollectionEditClickListener(filterFragment, popup, collectionEdit, tag));
            FilterFragment.CollectionEdit collectionEdit2 = FilterFragment.CollectionEdit.ADD_CHILD;
            app.quickaction.QuickActionItem mOffItem2 = new app.quickaction.QuickActionItem(filterFragment.activity.getString(collectionEdit2.title), null, false, new CollectionEditClickListener(filterFragment, popup, collectionEdit2, tag));
            FilterFragment.CollectionEdit collectionEdit3 = FilterFragment.CollectionEdit.DELETE;
            // Items are added in the order edit, add child, delete, and each title comes from its
            // CollectionEdit string resource.
            popup.addActionItem(mOffItem, mOffItem2, new app.quickaction.QuickActionItem(filterFragment.activity.getString(collectionEdit3.title), null, false, new CollectionEditClickListener(filterFragment, popup, collectionEdit3, tag)));
            popup.hideTitle();
            popup.show();
        }
    }

    public CollectionMenuClickListener(CollectionTreeAdapter collectionTreeAdapter) {
        this.adapter = collectionTreeAdapter;
    }
}
