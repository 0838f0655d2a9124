/*
 * Keeps each adapter item's own selected flag in step with the AdapterHost that the adapter's
 * styleProvider is cast to. It also keeps a select-all checkbox and a clear view matching that
 * state. The host's selected positions are the source for counts and for getSelectedItems, which
 * maps them back to items through the adapter. Changes go through select or deselectAll, which
 * write to both the host and the item before updateVisibility runs.
 */
package app.collections.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.library.adapters.BaseItemAdapter;
import app.model.SelectableItem;
import app.selection.recycler.multi.AdapterHost;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CheckableSelection<T extends SelectableItem> implements Selection<T>
{
    public final boolean multiple;

    public final BaseItemAdapter<T, ?> adapter;

    public final CheckBox selectAllBox;

    public final View clearView;

    public AdapterHost adapterHost;

    public CheckableSelection(boolean multiple, BaseItemAdapter<T, ?> adapter, CheckBox selectAllBox, Button closeView, View clearView)
    {
        // The adapter's styleProvider must be an AdapterHost; any other type makes this cast throw
        // ClassCastException.
        this.adapterHost = (AdapterHost) adapter.styleProvider;
        this.multiple = multiple;
        this.adapter = adapter;
        this.selectAllBox = selectAllBox;
        this.clearView = clearView;
    }

    @Override
    public Collection<T> getSelectedItems()
    {
        ArrayList<T> selectedItems = new ArrayList<>();
        //noinspection unchecked
        List<Integer> positions = (List<Integer>) adapterHost.getSelectedPositions();
        // Items come back in the order of the host's position list, and each position must still
        // be a valid adapter index.
        for (Integer pos : positions) {
            selectedItems.add(adapter.getItem(pos));
        }
        return selectedItems;
    }

    @Override
    public void selectAll()
    {
        // Selection mode is switched on and holders refreshed before the loop, so rows can show
        // their checked state. Each select call below re-checks the box, and after the last item
        // the counts match, so it ends up checked.
        adapterHost.selectable = true;
        adapterHost.refreshHolders();
        for (T item : adapter.getItems()) {
            select(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getSelectedCount()
    {
        return adapterHost.getSelectedPositions().size();
    }

    @Override
    public void deselectAll()
    {
        for (T item : adapter.getItems()) {
            int position = adapter.indexOfItem(item);
            // unboxing the id fails on items that have none
            item.hashCodeAsLong().longValue();
            adapterHost.setSelected(position, false);
            item.selected = false;

            // This runs once per item, so with zero items the clear view and the box are left
            // untouched.
            updateVisibility();
            if (selectAllBox != null) {
                selectAllBox.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshState()
    {
        updateVisibility();
        // This holds the item count, not the selected count. For example, 5 items with 5 selected
        // positions checks the box. An empty list with nothing selected also counts as all
        // selected, but the next line hides the box anyway.
        final int selected = adapter.getItemCount();
        boolean allSelected = selected == adapterHost.getSelectedPositions().size();
        if (selectAllBox != null) {
            selectAllBox.setChecked(allSelected);
        }
        ViewUtils.setVisibleOrGone(selectAllBox, adapterHost.getSelectedPositions().size() != 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void select(T item)
    {
        int position = adapter.indexOfItem(item);
        // unboxing the id fails on items that have none
        item.hashCodeAsLong().longValue();
        adapterHost.setSelected(position, true);
        item.selected = true;

        updateVisibility();
        boolean allSelected = adapter.getItemCount() == getSelectedCount();
        if (selectAllBox != null) {
            selectAllBox.setChecked(allSelected);
        }
        // The box is always shown after a select, unlike refreshState, which hides it when the
        // count is zero.
        ViewUtils.setVisible(selectAllBox);
    }

    public final void updateVisibility()
    {
        // The clear view is shown only while at least one position is selected.
        ViewUtils.setVisibleOrGone(clearView, !adapterHost.getSelectedPositions().isEmpty());
    }
}
