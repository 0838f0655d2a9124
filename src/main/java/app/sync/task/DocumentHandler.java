/*
 * Default callback for primary document items: each item is cast to SyncDocumentBase and merged by
 * ProcessDocumentTask with the setup's listener and bookSync; it is used whenever BookHandler is
 * not chosen.
 */
package app.sync.task;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.synchro.SyncDocumentBase;

public final class DocumentHandler implements Callback2 {
   public final ProcessDocumentTask task;
   public final SyncSetup context;

   public DocumentHandler(ProcessDocumentTask task, SyncSetup context) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void handle(Object object) {
      ProcessDocumentTask task = this.task;
      SyncSetup context = this.context;
      SyncDocumentBase copy = (SyncDocumentBase)object;
      task.mergeRemoteItem(copy, context.listener, context.bookSync);
   }
}
