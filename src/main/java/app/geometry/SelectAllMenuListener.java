/*
 * Select-all toggle for a selection menu item, working through a SelectionModeHelper's
 * multi-selector and item adapter.
 */
package app.geometry;

import android.view.MenuItem;

import app.library.adapters.BaseItemAdapter;

import java.util.ArrayList;

public final class SelectAllMenuListener implements MenuItem.OnMenuItemClickListener {
    public final SelectionModeHelper selectionHelper;

    public SelectAllMenuListener(SelectionModeHelper selectionHelper) {
        this.selectionHelper = selectionHelper;
    }

    // Leaves selection mode when everything is selected, otherwise selects every selectable item.
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SelectionModeHelper helper = selectionHelper;
        // Selection mode is started first, so the menu item also works when no selection is open.
        if (!helper.isSelectionActive()) {
            helper.startSelectionMode();
        }
        BaseItemAdapter<?, ?> adapter = helper.selectables.get();
        int selectedCount = ((ArrayList) helper.multiSelector.getSelectedPositions()).size();
        int itemCount = adapter.countItems();
        int i = 0;
        // Compares against countItems. For example, 5 of 5 selected exits, while 3 of 5 selects
        // the rest.
        if (selectedCount == itemCount) {
            helper.exitSelectionMode();
        } else {
            // Holds the helper's lock while positions are marked. Only indices the adapter reports
            // as selectable are set, across the whole getItems() list.
            synchronized (helper) {
                for (; i < adapter.getItems().size(); i++) {
                    if (adapter.isSelectable(i)) {
                        helper.multiSelector.setSelected(i, 0, true);
                    }
                }
            }
            // The title and checkbox icon are updated with countItems, which updateSelectionCount
            // treats as the all-selected state.
            helper.updateSelectionCount(adapter.countItems());
        }
        return true;
    }
}
