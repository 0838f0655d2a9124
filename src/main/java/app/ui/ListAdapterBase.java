/*
 * Base list adapter that keeps its own copy of the items and an inflater for the given layout
 * resource; subclasses supply the row views.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final List<T> items;
    public final int layoutResId;

    public ListAdapterBase(Context context, Collection<T> items, int layout) {
        this.context = context;
        // The list is copied, so later changes to the caller's collection do not reach the
        // adapter; a null collection throws here.
        this.items = new ArrayList<T>(items);
        this.layoutResId = layout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
