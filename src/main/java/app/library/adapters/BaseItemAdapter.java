/*
 * Base RecyclerView adapter over a mutable list, with a MultiSelector and an item filter. The
 * onItemsChanged hook runs after each change to the list, before any notification.
 */
package app.library.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.eula.MathUtils;

import com.ixrovel.android.library.ui.adapters.ViewHolder;

import java.util.List;
import com.bignerdranch.android.multiselector.MultiSelector;

public abstract class BaseItemAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

    public final MultiSelector styleProvider;

    public List<T> items;

    public ItemFilter<T> filter;

    public BaseItemAdapter(List<T> items, MultiSelector styleProvider) {
        this.items = items;
        // Runs before styleProvider and filter are assigned, so overrides see them as null here.
        onItemsChanged(items);
        this.styleProvider = styleProvider;
        // The default filter rejects every item until another one is set.
        this.filter = new RejectAllFilter<>();
    }

    public void addItem(T item) {
        items.add(item);
        onItemsChanged(items);
        // indexOf finds the first equal element, so with a duplicate the earlier copy's position
        // is reported. If the item is missing after onItemsChanged, the whole list is refreshed
        // instead.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemInserted(position);
        }
        else {
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    public int countItems() {
        return getItemCount();
    }

    public T getItem(int position) {
        // Returns null instead of throwing when isInRange rejects the position against 0 and size
        // minus one; an empty list gives the bound -1.
        return MathUtils.isInRange(position, 0, items.size() - 1) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.refreshOverflowVisibility();
    }

    public void replaceItems(List<T> items) {
        // The list is held, not copied, so later outside edits to it change the adapter's data.
        this.items = items;
        onItemsChanged(items);
        notifyDataSetChanged();
    }

    public boolean isSelectable(int position) {
        return true;
    }

    public void onItemsChanged(List<T> items) {
    }

    public interface ItemFilter<T> {

        boolean accepts(T object);
    }

    public static class RejectAllFilter<T> implements ItemFilter<T> {

        @Override
        public boolean accepts(T object) {
            return false;
        }
    }
}
