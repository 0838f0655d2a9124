/*
 * Callback for local-guid items: each SyncLocalGuid's uuid and docId are passed to replaceItem on
 * the metadata synchronizer of the owning task's setup.
 */
package app.sync.task;

import app.sync.Callback2;
import app.synchro.SyncLocalGuid;

public final class PositionHandler implements Callback2 {
   public final ReplaceMetadataFromChunkTask task;

   public PositionHandler(ReplaceMetadataFromChunkTask task) {
      this.task = task;
   }

   @Override
   public final void handle(Object object) {
      SyncTask task = this.task;
      SyncLocalGuid item = (SyncLocalGuid)object;
      task.context.metadataSync.replaceItem(item.uuid, item.docId);
   }
}
