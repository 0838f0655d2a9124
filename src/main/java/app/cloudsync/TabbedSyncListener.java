/*
 * Adds tab-specific refreshes for a tabbed activity, using the default document type captured at
 * construction. The canceller passed up is activity::isFinishing. Documents of that type trigger
 * notifyDataSetChanged. Reports with changes to it refresh the display and fragment.
 */
package app.cloudsync;

import app.sync.SyncChunkReport;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.library.activities.TabbedActivity;

public class TabbedSyncListener extends LibrarySyncListener {

   public final DocumentType documentType;
   public final TabbedActivity tabbedActivity;

   public TabbedSyncListener(TabbedActivity activity) {
      super(activity, activity::isFinishing);
      tabbedActivity = activity;
      documentType = activity.getDefaultDocumentType();
   }

   @Override
   public void onDocumentSynchronized(DocumentType documentType) {
      if (this.documentType == documentType) {
         tabbedActivity.notifyDataSetChanged();
      }
   }

   @Override
   public void onStatsUpdated(SyncChunkReport report) {
      // Runs the base handling first so the notebook, library and home notices still go out.
      super.onStatsUpdated(report);

      if (report.hasChanges(documentType)) {
         tabbedActivity.refreshDisplay();
         tabbedActivity.refreshFragment();
      }

      // The nav drawer is refreshed when any books were counted or annotations changed, whatever
      // the tab's type.
      boolean refreshNav = report.bookCount > 0 || report.hasAnnotationChanges();

      if (refreshNav) {
         tabbedActivity.refreshNavDrawerInfos();
      }
   }
}
