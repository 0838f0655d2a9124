/*
 * Sync task for comments attached to the setup's primary type: it always registers as
 * SynchroType.COMMENT, reads the notes list of that typed chunk, and hands each entry to
 * CommentHandler, which merges it through discussionSync.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncComment;
import app.synchro.SyncDocumentBase;
import app.cache.document.Document2;
import app.cache.document.DocumentCopy;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Collections;

public class ProcessCommentTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends AbstractRemoteSyncTask<T, SyncT, DocumentCopy, SyncComment> {
   public ProcessCommentTask(SyncSession request, SyncSetup<T, SyncT> setup) {
      super(request, setup, SynchroType.COMMENT);
   }

   @Override
   @NonNull
   public Callback2<SyncComment> createHandler(@NonNull SyncSetup<T, SyncT> setup) {
      return new CommentHandler(this, setup);
   }

   @Override
   public String getName() {
      // The name uses the setup's primary type, since synchroType here is always COMMENT.
      return "ProcessCommentFromChunkTask[" + this.context.primaryType + "]";
   }

   @Override
   public Collection<SyncComment> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
      return Collections.unmodifiableList(chunk.notes);
   }
}
