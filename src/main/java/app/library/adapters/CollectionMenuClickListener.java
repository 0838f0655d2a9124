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
        if (collectionClickListener != null) {
            ACollection tag = (ACollection) view.getTag();
            FilterFragment filterFragment = (FilterFragment) collectionClickListener;
            i.a.a.g_2 popup = new i.a.a.g_2(view);
            FilterFragment.CollectionEdit collectionEdit = FilterFragment.CollectionEdit.EDIT;
            i.a.a.f_2 mOffItem = new i.a.a.f_2(filterFragment.activity.getString(collectionEdit.title), null, false, new CollectionEditClickListener(filterFragment, popup, collectionEdit, tag));
            FilterFragment.CollectionEdit collectionEdit2 = FilterFragment.CollectionEdit.ADD_CHILD;
            i.a.a.f_2 mOffItem2 = new i.a.a.f_2(filterFragment.activity.getString(collectionEdit2.title), null, false, new CollectionEditClickListener(filterFragment, popup, collectionEdit2, tag));
            FilterFragment.CollectionEdit collectionEdit3 = FilterFragment.CollectionEdit.DELETE;
            popup.n(mOffItem, mOffItem2, new i.a.a.f_2(filterFragment.activity.getString(collectionEdit3.title), null, false, new CollectionEditClickListener(filterFragment, popup, collectionEdit3, tag)));
            popup.i();
            popup.k();
        }
    }

    public CollectionMenuClickListener(CollectionTreeAdapter collectionTreeAdapter) {
        this.adapter = collectionTreeAdapter;
    }
}
