/*
 * Receives sync dialog callbacks for a library activity and turns chunk reports into refresh
 * notices for other screens. The constructor builds a SynchroDialogManager from the activity,
 * passed twice, its data manager, this listener and the given canceller. onStatsUpdated flags
 * notebook screens when annotations changed, and library and home screens when books changed.
 * onDocumentSynchronized does nothing here, so subclasses can override it. showSyncError shows a
 * toast, then updates the activity according to the data manager's state.
 */
package app.cloudsync;

import app.cloud.sync.SyncProgressDialog;
import app.cloud.sync.SynchroDialogManager;
import app.download.LibraryDataManager;
import app.sync.SyncChunkReport;

import android.widget.Toast;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.NotebookActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class LibrarySyncListener implements SynchroDialogManager.DialogCallback {
   public final MnoActivity activity;
   public SynchroDialogManager syncManager;

   public LibrarySyncListener(MnoActivity activity, SyncProgressDialog.Canceller canceller) {
      this.activity = activity;

      syncManager = new SynchroDialogManager(activity, activity, activity.getDataManager(), this, canceller, false);
   }

   @Override
   public void onDocumentSynchronized(DocumentType documentType) {
   }

   @Override
   public void onStatsUpdated(SyncChunkReport report) {
      if (report.hasChanges(DocumentType.ANNOTATION)) {
         NotebookActivity.notifyMustRefresh();
      }

      if (report.hasChanges(DocumentType.BOOK)) {
         LibraryActivity.notifyMustRefresh();
         HomeActivity.notifyMustRefresh();
      }
   }


   public void showSyncError() {
      Toast.makeText(activity, R.string.sync_error, Toast.LENGTH_LONG).show();
      // The cast throws ClassCastException unless the activity's data manager is a
      // LibraryDataManager.
      LibraryDataManager dataManager = (LibraryDataManager) activity.getDataManager();
      // Picks between the two activity updates by whether the data manager reports its data ready.
      if (dataManager.dataReady) {
         activity.flushCoversIfNeeded();
      } else {
         activity.refreshDisplay();
      }
   }
}
