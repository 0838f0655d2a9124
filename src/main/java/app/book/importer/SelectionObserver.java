package app.book.importer;

import app.collections.ui.Selection;
import app.collections.ui.SelectionWrapper;
import app.explorer.filesystem.FileEntry;
import app.library.request.LibraryRequest;

public class SelectionObserver extends SelectionWrapper<LibraryRequest<FileEntry>> {
    public final SelectionBar owner;

    public SelectionObserver(SelectionBar owner, Selection<LibraryRequest<FileEntry>> selection) {
        super(selection);
        this.owner = owner;
    }

    @Override
    public void select(LibraryRequest<FileEntry> request) {
        delegate.select(request);
        owner.updateSubtitle();
    }

    @Override
    public void selectAll() {
        delegate.selectAll();
        owner.updateSubtitle();
    }

    @Override
    public void deselectAll() {
        delegate.deselectAll();
        owner.updateSubtitle();
    }

    @Override
    public void refreshState() {
        delegate.refreshState();
        owner.updateSubtitle();
    }
}
