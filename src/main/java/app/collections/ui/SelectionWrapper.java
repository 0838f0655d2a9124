/*
 * Decorator that forwards every Selection call to the wrapped selection, except that the selected
 * items come back with null entries removed.
 */
package app.collections.ui;

import java.util.Collection;
import java.util.Collections;

public class SelectionWrapper<T> implements Selection<T>
{
    public final Selection<T> selection;

    public SelectionWrapper(Selection<T> selection) {this.selection = selection;}

    @Override
    public Collection<T> getSelectedItems()
    {
        final Collection<T> selectedItems = selection.getSelectedItems();
        // removeAll acts on whatever collection the wrapped selection returned. If that is its
        // live backing collection, the nulls are removed there too, and an unmodifiable collection
        // makes this throw.
        selectedItems.removeAll(Collections.singleton(null));
        return selectedItems;
    }

    @Override
    public int getSelectedCount()
    {
        return selection.getSelectedCount();
    }

    @Override
    public void refreshState()
    {
        selection.refreshState();
    }

    @Override
    public void select(T item)
    {
        selection.select(item);
    }

    @Override
    public void selectAll()
    {
        selection.selectAll();
    }

    @Override
    public void deselectAll()
    {
        selection.deselectAll();
    }

}
