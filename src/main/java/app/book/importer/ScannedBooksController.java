/*
 * Ends a folder scan by closing the scan dialog, then either presents the found files for
 * selection or reports that nothing was found. The callback must be a FolderImporter, whose
 * activity, folder paths, store, repository and listener supply the dialog's context. Found
 * entries are wrapped as selectable items and shown in a list dialog built by
 * ScannedBooksDialogBuilder, all selected by default. The user's choice then goes to an
 * ImportSelectionListener.
 */
package app.book.importer;

import app.collections.ui.ItemAdapter;
import app.collections.ui.Selection;
import app.download.BackgroundTask;
import app.download.BookInfosLoader;
import app.eula.MathUtils;
import app.explorer.filesystem.FileEntry;
import app.library.adapters.FileAdapter;
import app.library.model.SelectableEntry;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class ScannedBooksController extends BackgroundTask {

    /**
     * Scan progress dialog: created by ShowScanDialogRunnable, then updated by
     * ScanProgressConsumer and UpdateScanMessageRunnable.
     */
    public MaterialDialog progressDialog;
    public final BookInfosLoader importer;
    public final ScanListener callback;

    public ScannedBooksController(BookInfosLoader importer, ScanListener callback) {
        this.importer = importer;
        this.callback = callback;
    }

    public final void showScannedFiles(MnoActivity activity, Collection<FileEntry> scannedEntries) {
        // Dismissed first on every path, so the scan dialog closes whatever the result.
        MathUtils.DialogHelper.dismissDialog(activity, this.progressDialog);
        FolderImporter importer = (FolderImporter) this.callback;
        if (!scannedEntries.isEmpty()) {
            // If the activity is finishing, the method returns with no dialog, no toast and no
            // finish notice to the listener.
            if (!importer.activity.isFinishing()) {
                List<SelectableEntry<FileEntry>> files = new ArrayList<>();
                for (FileEntry entry : scannedEntries) {
                    files.add(new SelectableEntry<>(entry));
                }
                ScannedBooksDialogBuilder builder = new ScannedBooksDialogBuilder(importer.activity);
                SelectionBar controller = (SelectionBar) builder.selectionObserver();
                ItemAdapter<SelectableEntry<FileEntry>, ?> adapter = new FileAdapter(controller, importer.activity, R.layout.scanned_file_list_item, files, importer.folderPaths);
                builder.useBuilder = true;
                // The title is formatted with the number of found files, for example 12.
                Object[] objArr = new Object[]{files.size()};
                builder.titleResId = R.string.synchro_popup_title;
                builder.titleArgs = objArr;
                builder.message = StringUtils.join(importer.folderPaths, ", ");
                // The sync panel is shown only when the cloud service supports sync and the
                // repository does not already sync all books.
                builder.pinnedVisible = importer.store.getCloudService().hasSyncFeature() && !importer.repository.syncsAllBooks(); // the sync panel
                builder.positiveLabel = R.string.add;
                builder.layoutId = R.layout.dialog_selectable_list;
                builder.adapter = adapter;
                builder.callback = new ImportSelectionListener(importer.listener, importer.activity);
                AlertDialog dialog = (AlertDialog) builder.createDialog();
                // -1 is DialogInterface.BUTTON_POSITIVE, the Add button. It is handed to the
                // selection bar with the toolbar and adapter before updateSubtitle runs.
                Button button = dialog.getButton(-1);
                Toolbar actionBar = (Toolbar) dialog.findViewById(R.id.toolbar_actionbar);
                controller.actionButton = button;
                controller.toolbar = actionBar;
                controller.adapter = adapter;
                controller.updateSubtitle();
                ((Selection<SelectableEntry<FileEntry>>) adapter.selectionSupplier.get()).selectAll();
                return;
            }
            return;
        }
        // An empty result shows a toast and reports an unsuccessful finish.
        importer.activity.showToast(R.string.import_popup_nothing_to_do);
        importer.listener.onImportFinished(false);
    }
}
