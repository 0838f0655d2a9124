/*
 * Connects selection-mode callbacks to an AdapterHost and a Selection, fetching both from
 * suppliers on every call. Starting the mode makes the host selectable and redraws its holders.
 * Exiting clears any selection, turns selectable off and redraws. Only when something was cleared
 * does it refresh the Selection state and return true. A null selection supplier skips every
 * refresh.
 */
package app.collections.ui;

import app.geometry.SelectionCallbacks;
import app.model.ValueSupplier;
import app.selection.recycler.multi.AdapterHost;

public class SelectionSessionWrapper<T> implements SelectionCallbacks
{
    public final ValueSupplier<AdapterHost> hostSupplier;
    public final ValueSupplier<Selection<T>> selectionSupplier;

    public SelectionSessionWrapper(ValueSupplier<AdapterHost> hostSupplier, ValueSupplier<Selection<T>> selectionSupplier)
    {

        this.hostSupplier = hostSupplier;
        this.selectionSupplier = selectionSupplier;
    }

    @Override
    public void updateSelectionCount(int nb) { notifySelection(); }

    @Override
    public void startSelectionMode()
    {
        AdapterHost styleProvider = hostSupplier.get();
        styleProvider.selectable = true;
        styleProvider.refreshHolders();
    }

    @Override
    public boolean exitSelectionMode()
    {
        AdapterHost styleProvider = hostSupplier.get();
        boolean hasSelection = !styleProvider.getSelectedPositions().isEmpty();
        if (hasSelection) {
            styleProvider.clearSelections();
        }
        styleProvider.selectable = false;
        styleProvider.refreshHolders();
        // This comes after the clear and redraw, so refreshState sees an empty selection.
        if (hasSelection) {
            notifySelection();
        }
        return hasSelection;
    }

    public void notifySelection()
    {
        if (selectionSupplier != null) {
            selectionSupplier.get().refreshState();
        }
    }

}
