/*
 * Contract for a selection of items: reading, counting, selecting, bulk changes and refresh.
 */
package app.collections.ui;

import java.util.Collection;

public interface Selection<T>
{
    Collection<T> getSelectedItems();

    void refreshState();

    void select(T item);

    void selectAll();

    void deselectAll();

    int getSelectedCount();
}
