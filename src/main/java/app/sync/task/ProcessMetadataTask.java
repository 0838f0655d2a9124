/*
 * Sync task for metadata of the setup's secondary type: it reads the typed chunk's metadata list
 * and merges each item through MetadataHandler and metadataSync.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncMetadata;
import app.cache.document.Document2;
import app.metadata.model.MetadataItem;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Collections;

public class ProcessMetadataTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends AbstractRemoteSyncTask<T, SyncT, MetadataItem, SyncMetadata> {
   public ProcessMetadataTask(SyncSession request, SyncSetup<T, SyncT> setup) {
      // Registering under secondaryType makes getTypedChunk return the chunk for that type, not
      // the primary one.
      super(request, setup, setup.secondaryType);
   }

   @Override
   @NonNull
   public Callback2<SyncMetadata> createHandler(@NonNull SyncSetup<T, SyncT> setup) {
      // Metadata is skipped by the stateless SkipMetadataHandler when the setup is BOOK and the
      // task has a book.
      return (Callback2)(this.book != null && setup.primaryType == SynchroType.BOOK ? SkipMetadataHandler.INSTANCE : new MetadataHandler(this, setup));
   }

   @Override
   public String getName() {
      return "ProcessMetadataFromChunkTask[" + this.synchroType + "]";
   }

   @Override
   public Collection<SyncMetadata> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
      return Collections.unmodifiableList(chunk.metadata);
   }
}
