/*
 * Callback for metadata link items: it resolves each SyncLinkGuid into a SynchroMetadataLink with
 * a CachedResolver and an EntityResolver built over the setup's listener, cast to
 * GenericDocumentService, and persists the link when one is produced.
 */
package app.sync.task;

import app.sync.tasks.SyncListener;
import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.UploadProgress;
import app.synchro.SyncLinkGuid;
import app.sync.tasks2.BaseSyncTask;
import app.metadata.model.SynchroMetadataLink;
import app.cache.synchro.CachedResolver;
import app.cache.synchro.EntityResolver;
import app.cache.synchro.GenericDocumentService;
import app.util.StringBuilders;
import com.ixrovel.cloud.services.SyncNotification;

public final class LinkHandler implements Callback2 {
   public final ProcessLinkTask task;
   public final SyncSetup context;

   public LinkHandler(ProcessLinkTask task, SyncSetup context) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void handle(Object object) {
      BaseSyncTask task = this.task;
      SyncSetup context = this.context;
      SyncLinkGuid syncGuid = (SyncLinkGuid)object;
      GenericDocumentService documentService = (GenericDocumentService)context.listener;
      // Fresh resolvers are built for every item, so nothing is shared between items through them.
      CachedResolver cache = new CachedResolver(documentService);
      EntityResolver store = new EntityResolver(documentService);

      // Any failure is logged and signalled as an ERROR notification and the item is skipped, so
      // the rest of the batch goes on.
      try {
         SynchroMetadataLink metadataLink = syncGuid.linkGuid(cache, store);
         if (metadataLink != null) {
            documentService.applyLinkUpdate(metadataLink);
         }
      } catch (Exception e) {
         UploadProgress listener = task.listener;
         ((SyncListener) listener).notify(SyncNotification.ERROR);
         StringBuilders.logError(e, StringBuilders.newBuilder("Failed to persist link: "), "ProcessMetadataLin" +
                 "kFromChunkTask", e);
      }

   }
}
