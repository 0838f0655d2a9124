/*
 * Builds the selection dialog for scanned books and supplies the SelectionBar that controls its
 * selection.
 */
package app.book.importer;

import app.collections.ui.LazyInstanceSupplier;
import app.collections.ui.Selection;
import app.collections.ui.SelectionDialogController;
import app.explorer.filesystem.FileEntry;
import app.library.model.SelectableEntry;
import app.model.ValueSupplier;

import com.ixrovel.android.library.activities.MnoActivity;

public class ScannedBooksDialogBuilder extends SelectionDialogController<SelectableEntry<FileEntry>> {

    public SelectionBar listController;
    public final MnoActivity activity;

    public ScannedBooksDialogBuilder(MnoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public ValueSupplier<Selection<SelectableEntry<FileEntry>>> selectionObserver() {
        if (listController == null) {
            listController = new SelectionBar(new LazyInstanceSupplier(this), activity);
        }
        return listController;
    }
}
