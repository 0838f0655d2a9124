/*
 * Performs the actual removal of a deletion batch, and FlowSubscriber passes it as the body of a
 * database transaction. Cloud items come first: they are either archived through the document
 * cache or queued for a sync that is then requested. Local items are deleted after that. Any
 * exception is reported, logged and shown as a short toast, so it does not leave execute.
 */
package app.download;

import android.util.Log;
import android.widget.Toast;

import app.bookinfos.util.BookInfosUtil;
import app.cache.synchro.ArchiveTask;
import app.cache.synchro.GenericDocumentService;
import app.device.ids.DialogHost;
import app.metadata.cache.BaseDao;
import app.query.CloudPrefsUpdater;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.ui.DeleteCloudOptions;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collections;
import java.util.List;

public final class RemoveDocumentsTask implements CloudPrefsUpdater {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void execute() {
        DocumentDeleteTask presenter = this.presenter;
        DialogHost fragment = this.fragment;
        List list;
        DeleteCloudOptions deleteCloudOptions;
        try {
            // The start time is recorded on the task before any document is touched.
            presenter.lastProgressTime = System.currentTimeMillis();
            deleteCloudOptions = presenter.deletion.options.cloudOptions;
            if (presenter.deletion.cloudGroup.isNotEmpty()) {
                DeletionBatch deletionBatch = presenter.deletion;
                list = deletionBatch.cloudGroup.items;
                // Archive is the only cloud option that skips the sync queue; every other option
                // is queued along with the batch options.
                if (deleteCloudOptions == DeleteCloudOptions.ARCHIVE) {
                    GenericDocumentService genericDocumentService = (GenericDocumentService) presenter.getDataSource();
                    ((BaseDao) genericDocumentService.documentCache).runTask(new ArchiveTask(genericDocumentService, list));
                } else {
                    presenter.enqueueSync(list, deletionBatch.options);
                    // This requests a background sync for a single cloud service type, with both
                    // boolean flags set to false.
                    BackgroundSyncService.requestSync(fragment.getContext(), false, Collections.singleton(SyncServiceType.BOOKARI_CLOUD), false);
                }
            }
            // Both groups sit in one try block, so a failure in the cloud step skips local
            // deletion.
            if (presenter.deletion.localGroup.isNotEmpty()) {
                DeletionBatch deletionBatch = presenter.deletion;
                presenter.deleteLocally(deletionBatch.localGroup.items, deletionBatch.options);
            }
        } catch (Exception e) {
            BookInfosUtil.reportError(e);
            Log.e("RemoveDocumentsTask", "Error removing documents ", e);
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.getContext(), R.string.unknown_error, 0).show();
        }
    }

    public RemoveDocumentsTask(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
