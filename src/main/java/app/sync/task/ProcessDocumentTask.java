/*
 * Sync task for the setup's primary documents: it reads the typed chunk's objects and processes
 * them in batches of 10 instead of the default 20.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.cache.document.Document2;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;

public class ProcessDocumentTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends AbstractRemoteSyncTask<T, SyncT, T, SyncT> {
   public ProcessDocumentTask(SyncSession request, SyncSetup<T, SyncT> setup) {
      super(request, setup, setup.primaryType);
   }

   @Override
   @NonNull
   public Callback2<SyncT> createHandler(@NonNull SyncSetup<T, SyncT> setup) {
      // A BOOK setup whose task has a book gets BookHandler, which writes onto that one book;
      // every other case merges through DocumentHandler.
      return (Callback2)(setup.primaryType == SynchroType.BOOK && this.book != null ? new BookHandler(this, setup) : new DocumentHandler(this, setup));
   }

   @Override
   public String getName() {
      return "ProcessDocumentChunkTask[" + this.synchroType + "]";
   }

   @Override
   public Collection<SyncT> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
      // Returned as given, without a read-only wrapper.
      return chunk.getObjects();
   }

   @Override
   public int getBatchSize() {
      return 10;
   }
}
