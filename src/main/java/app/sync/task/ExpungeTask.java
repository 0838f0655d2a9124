/*
 * Sync task that feeds the guid lists of a chunk to ExpungeHandler, which forwards each entry to a
 * SynchroHandler. The synchro type comes from that handler, not from the setup, and decides which
 * list of the typed chunk is read; the base SyncTask then splits that list into batches and runs
 * each inside a transaction.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.SynchroHandler;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncGuid;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.util.StringBuilders;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

public class ExpungeTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SyncTask<T, SyncT, SyncGuid> {
   public final SynchroHandler store;

   public ExpungeTask(SyncSession session, SynchroHandler store, SyncSetup<T, SyncT> setup) {
      super(session, setup, store.getSynchroType());
      this.store = store;
   }

   @Override
   @NonNull
   public Callback2<SyncGuid> createHandler(@NonNull SyncSetup<T, SyncT> setup) {
      return new ExpungeHandler(this);
   }

   @Override
   public String getName() {
      return "ExpungeTask[" + this.synchroType + "]";
   }

   @Override
   public Collection<SyncGuid> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
      SynchroType synchroType = this.synchroType;
      Collection expungedObjects;
      // cases are SynchroType ordinals
      switch (synchroType.ordinal()) {
         case 0:
         case 3:
            // Lists are wrapped read-only so handlers cannot change the chunk.
            expungedObjects = Collections.unmodifiableList(chunk.comments);
            break;
         case 1:
         case 4:
            expungedObjects = Collections.unmodifiableList(chunk.discussions);
            break;
         case 2:
         case 5:
            expungedObjects = Collections.unmodifiableList(chunk.drafts);
            break;
         case 7:
            expungedObjects = Collections.unmodifiableList(chunk.edits);
            break;
         case 8:
            expungedObjects = Collections.unmodifiableList(chunk.deletions);
            break;
         default:
            expungedObjects = Collections.emptySet();
      }

      StringBuilders.newBuilder("expungedObjects[").append(this.synchroType).append("]: ").append(expungedObjects.size()).toString();
      Objects.requireNonNull(BookInfosUtil.listener);
      return expungedObjects;
   }
}
