/*
 * Sync task for discussions: it registers as SynchroType.DISCUSSION, reads the bookmarks list of
 * that typed chunk, and hands each entry to DiscussionHandler, which merges it through
 * annotationSync.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncDiscussion;
import app.synchro.SyncDocumentBase;
import app.cache.document.Document2;
import app.cache.document.DocumentSummary;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Collections;

public class ProcessDiscussionTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends AbstractRemoteSyncTask<T, SyncT, DocumentSummary, SyncDiscussion> {
   public ProcessDiscussionTask(SyncSession request, SyncSetup<T, SyncT> setup) {
      super(request, setup, SynchroType.DISCUSSION);
   }

   @Override
   @NonNull
   public Callback2<SyncDiscussion> createHandler(@NonNull SyncSetup<T, SyncT> setup) {
      return new DiscussionHandler(this, setup);
   }

   @Override
   public String getName() {
      // The name uses the setup's primary type, since synchroType here is always DISCUSSION.
      return "ProcessDiscussionFromChunkTask[" + this.context.primaryType + "]";
   }

   @Override
   public Collection<SyncDiscussion> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
      // The bookmarks field is what holds the discussion entries; it is wrapped read-only.
      return Collections.unmodifiableList(chunk.bookmarks);
   }
}
