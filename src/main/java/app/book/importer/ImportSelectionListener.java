/*
 * Receives the user's choice from the scanned-books dialog and turns it into an import. Cancelling
 * reports an unsuccessful finish to the host. A selection is unwrapped into file entries and
 * passed to a new ImportController, either at once or after asking about covers, depending on the
 * application's cover strategy. The class is also the ImportSession callback that the session
 * casts to reach the host.
 */
package app.book.importer;

import app.collections.ui.SelectionController;
import app.device.ids.DialogHost;
import app.download.CoverSaveAction;
import app.download.ImportController;
import app.eula.MathUtils;
import app.explorer.filesystem.FileEntry;
import app.library.model.SelectableEntry;

import android.content.Context;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.utils.ImportCoverScheduleStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Listener on the "Add books" dialog. */
public class ImportSelectionListener implements SelectionController.SelectionCallback<SelectableEntry<FileEntry>>, ImportSession.ImportCallback {

    /**
     * Receives finish notices here and, through ImportSession, sync requests.
     */
    public final ImportListener host;
    public final MnoActivity activity;

    public ImportSelectionListener(ImportListener host, MnoActivity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        host.onImportFinished(false);
    }

    @Override
    public void onSelected(Collection<SelectableEntry<FileEntry>> selection, boolean fastMode) {

        ImportController controller = new ImportController(activity, this);

        List<FileEntry> entries = new ArrayList<>();
        for (SelectableEntry<FileEntry> selectedItem : selection) {
            entries.add(selectedItem.item);
        }

        // The caller's selection is emptied once its items are copied into entries.
        selection.clear();

        ImportCoverScheduleStrategy scheduleStrategy = controller.activity.application.getCoverSaveStrategy();

        // An empty selection starts nothing and sends no finish notice to the host.
        if (entries.size() > 0) {
            // With ON_DEMAND the user is asked first, and CoverSaveAction holds the entries and
            // the fast-mode flag until the answer comes. Any other strategy imports at once and
            // generates covers only for ALWAYS.
            if (scheduleStrategy == ImportCoverScheduleStrategy.ON_DEMAND) {
                CoverSaveAction action = new CoverSaveAction(controller, entries, fastMode);
                DialogHost dialogHost = controller.activity;
                Context context = dialogHost.getContext();
                MathUtils.DialogHelper.showDialogWithCheckbox(
                        dialogHost,
                        context.getString(R.string.import_book_finished_title),
                        context.getString(R.string.import_generate_covers),
                        context.getString(R.string.remember_decision),
                        false,
                        R.string.yes,
                        R.string.no,
                        action);
            } else {
                controller.startImport(entries,
                                       scheduleStrategy == ImportCoverScheduleStrategy.ALWAYS,
                                       fastMode);
            }
        }
    }
}
