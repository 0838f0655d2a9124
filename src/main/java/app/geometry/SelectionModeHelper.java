/*
 * Drives a support action mode for selecting several items at once. Starting opens the mode with
 * the given callback, a count update sets its title and select-all icon, and exiting finishes it.
 * The actionMode field is the shared state, and a non-null value means selection is active.
 * FilteredSelectionMode and SelectAllMenuListener read this field, the public multi-selector and
 * the adapter supplier directly.
 */
package app.geometry;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.library.adapters.BaseItemAdapter;
import app.model.ValueSupplier;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Objects;

public class SelectionModeHelper implements SelectionCallbacks {

    public MnoActivity activity;
    public ActionMode actionMode;
    /**
     * Select-all menu item whose icon shows whether every item is selected. It may stay null, and
     * then only the title changes.
     */
    public MenuItem menuItem;
    public final MultiSelector multiSelector;
    public final ValueSupplier<BaseItemAdapter<?, ?>> selectables;
    public final ModalMultiSelectorCallback selectionCallback;

    public SelectionModeHelper(MnoActivity activity, MultiSelector multiSelector, ValueSupplier<BaseItemAdapter<?, ?>> selectables, ModalMultiSelectorCallback selectionCallback) {
        this.activity = activity;
        this.multiSelector = multiSelector;
        // A null multiSelector makes construction fail with a NullPointerException.
        Objects.requireNonNull(multiSelector, "multiSelector cannot be null");
        this.selectables = selectables;
        this.selectionCallback = selectionCallback;
    }

    @Override
    public void updateSelectionCount(int count) {
        if (actionMode != null) {
            // Only an open action mode is updated. Its title is the items_label string filled with
            // the count, so a count of 3 fills in '3'.
            actionMode.setTitle(activity.getString(R.string.items_label, Integer.toString(count)));
            if (menuItem != null) {
                // Example: with 10 items, a count of 10 shows the pressed checkbox and a count of
                // 9 shows the normal one.
                boolean allItemsSelected = selectables.get().countItems() == count;
                menuItem.setIcon(allItemsSelected ? R.drawable.ic_checkbox_state_pressed : R.drawable.ic_checkbox_state_normal);
            }
        }
    }

    @Override
    public void startSelectionMode() {
        // The mode returned by the activity replaces any earlier value of actionMode.
        actionMode = activity.startSupportActionMode(selectionCallback);
        new StringBuilder().append("doStartSelectionActionMode, selectionActionMode: ").append(actionMode)
                .toString();
    }

    @Override
    public boolean exitSelectionMode() {
        new StringBuilder().append("doExitSelectionActionMode, selectionActionMode: ").append(actionMode)
                .append(", nbItems: ").append(((ArrayList) multiSelector.getSelectedPositions()).size())
                .toString();
        if (actionMode != null) {
            actionMode.finish();
            // Returns true only when there was an action mode to finish.
            return true;
        }
        return false;
    }

    public boolean isSelectionActive() {
        return actionMode != null;
    }
}
