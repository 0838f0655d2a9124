/*
 * Selection-mode helper for filtered activities that also keeps the cloud menu items and the
 * footer in step with selection mode. The count update and the start call the base behaviour
 * first. Exit adjusts the footer first and then lets the base finish the action mode.
 */
package app.geometry;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;

import app.library.adapters.BaseItemAdapter;
import app.model.ValueSupplier;

import com.ixrovel.android.library.activities.FilteredActivity;

import java.util.ArrayList;

public class FilteredSelectionMode extends SelectionModeHelper {

    public final FilteredActivity filteredActivity;

    public FilteredSelectionMode(FilteredActivity activity, MultiSelector multiSelector, ValueSupplier<BaseItemAdapter<?, ?>> selectables, ModalMultiSelectorCallback selectionCallback) {
        super(activity, multiSelector, selectables, selectionCallback);
        // The same activity is kept under its filtered type so its extra members can be reached
        // without casts.
        this.filteredActivity = activity;
    }

    @Override
    public void updateSelectionCount(int count) {
        super.updateSelectionCount(count);
        // Both checks must pass: this helper holds an action mode, and the activity's selection
        // manager reports selection as active.
        if (actionMode != null && filteredActivity.selectionManager.isSelectionActive()) {
            filteredActivity.updateCloudMenuItems(filteredActivity.getLibraryToolbar());
        }
    }

    @Override
    public void startSelectionMode() {
        super.startSelectionMode();
        FilteredActivity act = filteredActivity;
        ((ArrayList) act.selectionState.getSelectedPositions()).size();
        // The footer is shown only when selection is active and a library toolbar exists.
        if (act.selectionManager.isSelectionActive() && act.getLibraryToolbar() != null) {
            act.setFooterVisible(true, true);
        }
    }

    @Override
    public boolean exitSelectionMode() {
        // The footer is restored only while an action mode is still open. The return value comes
        // from the base.
        if (actionMode != null)
            filteredActivity.setFooterVisible(true, false);
        return super.exitSelectionMode();
    }
}
