/*
 * Sync task for metadata links of the setup's type: it reads the links list of the typed chunk and
 * persists each entry through LinkHandler.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncLinkGuid;
import app.cache.document.Document2;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Collections;

public class ProcessLinkTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SyncTask<T, SyncT, SyncLinkGuid> {
   public ProcessLinkTask(SyncSession request, SyncSetup<T, SyncT> setup) {
      super(request, setup, setup.type);
   }

   @Override
   @NonNull
   public Callback2<SyncLinkGuid> createHandler(@NonNull SyncSetup<T, SyncT> setup) {
      // For a BOOK setup whose task has a book, links are ignored by SkipLinkHandler; otherwise
      // LinkHandler persists them. The singleton can be shared because it holds no state.
      return (Callback2)(this.book != null && setup.primaryType == SynchroType.BOOK ? SkipLinkHandler.INSTANCE : new LinkHandler(this, setup));
   }

   @Override
   public String getName() {
      return "ProcessMetadataLinkFromChunkTask[" + this.synchroType + "]";
   }

   @Override
   public Collection<SyncLinkGuid> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
      return Collections.unmodifiableList(chunk.links);
   }
}
