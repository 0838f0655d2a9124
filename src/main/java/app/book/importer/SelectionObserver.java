/*
 * Wraps a selection so that each select, selectAll, deselectAll and refreshState call is passed to
 * the wrapped selection and then refreshes the owning SelectionBar.
 */
package app.book.importer;

import app.collections.ui.Selection;
import app.collections.ui.SelectionWrapper;
import app.explorer.filesystem.FileEntry;
import app.library.model.SelectableEntry;

public class SelectionObserver extends SelectionWrapper<SelectableEntry<FileEntry>> {
    public final SelectionBar owner;

    public SelectionObserver(SelectionBar owner, Selection<SelectableEntry<FileEntry>> selection) {
        super(selection);
        this.owner = owner;
    }

    @Override
    public void select(SelectableEntry<FileEntry> request) {
        // The wrapped selection changes first, so updateSubtitle counts the new state.
        selection.select(request);
        owner.updateSubtitle();
    }

    @Override
    public void selectAll() {
        selection.selectAll();
        owner.updateSubtitle();
    }

    @Override
    public void deselectAll() {
        selection.deselectAll();
        owner.updateSubtitle();
    }

    @Override
    public void refreshState() {
        selection.refreshState();
        owner.updateSubtitle();
    }
}
