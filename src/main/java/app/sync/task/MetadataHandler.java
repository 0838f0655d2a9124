/*
 * Callback for metadata items: each is cast to SyncMetadata and merged by ProcessMetadataTask with
 * the setup's listener and metadataSync; ProcessMetadataTask uses SkipMetadataHandler instead for
 * a BOOK setup whose task has a book.
 */
package app.sync.task;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.synchro.SyncMetadata;

public final class MetadataHandler implements Callback2 {
   public final ProcessMetadataTask task;
   public final SyncSetup context;

   public MetadataHandler(ProcessMetadataTask task, SyncSetup context) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void handle(Object object) {
      ProcessMetadataTask task = this.task;
      SyncSetup context = this.context;
      SyncMetadata syncItem = (SyncMetadata)object;
      task.mergeRemoteItem(syncItem, context.listener, context.metadataSync);
   }
}
