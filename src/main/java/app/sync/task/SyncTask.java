/*
 * Base for chunk-processing tasks: execute picks a typed chunk by synchroType, lets the subclass
 * select items and build a handler, splits the items into batches and runs each batch as a
 * BatchTask inside a database transaction, sending progress before each batch. A failing batch is
 * dropped and the loop goes on. At the end the item count is added to the chunk report under the
 * setup's primary type, even when nothing was processed.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.eula.MathUtils;
import app.sync.tasks.SyncListener;
import app.db.cursor.SqliteDatabase;
import app.reader.services.ReaderServices;
import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.UploadProgress;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.sync.tasks2.BaseSyncTask;
import app.cache.document.Document2;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.sync.model.SyncChunk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class SyncTask<T extends Document2, SyncT extends SyncDocumentBase<T>, REMOTE> extends BaseSyncTask {
   public final SyncSetup<T, SyncT> context;
   public final SynchroType synchroType;
   public final ReaderServices.ServiceToken batchExecutor;

   public SyncTask(SyncSession request, SyncSetup<T, SyncT> setup, SynchroType synchroType) {
      super(request);
      this.batchExecutor = request.bookCache;
      this.context = setup;
      this.synchroType = synchroType;
   }

   @NonNull
   public abstract Callback2<REMOTE> createHandler(@NonNull SyncSetup<T, SyncT> setup);

   /**
    * Default batch size; subclasses such as ProcessDocumentTask lower it.
    */
   public int getBatchSize() {
      return 20;
   }

   public SyncChunk.TypedChunk<T, SyncT> getTypedChunk() {
      return this.preferences.chunk.getChunk(this.synchroType);
   }

   public abstract Collection<REMOTE> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk);

   @Override
   public final void execute() throws Exception {
      Collection<REMOTE> items = this.selectItems(this.getTypedChunk());
      SyncSetup<T, SyncT> setup = this.context;
      int batchSize = this.getBatchSize();
      // The handler is created once and reused for every batch.
      Callback2<REMOTE> handler = this.createHandler(setup);
      if (items.size() != 0) {
         ArrayList batches = (ArrayList) MathUtils.DialogHelper.partition(items, batchSize);
         int index = 0;
         Iterator iterator = batches.iterator();

         while(iterator.hasNext()) {
            List batch = (List)iterator.next();
            // Progress is the share of batches already started: with 3 batches the values sent are
            // 0, 0.33 and 0.67, so 1.0 is never sent here.
            float progress = (float)index++ / (float)batches.size();
            UploadProgress progressListener = this.listener;
            SynchroType synchroType = this.synchroType;
            SyncListener syncListener = (SyncListener)progressListener;
            String label = syncListener.getTypeLabel(synchroType);
            syncListener.sendNotification(SyncNotification.PROCESS_ALL, progress, label);

            try {
               SqliteDatabase database = (SqliteDatabase) this.batchExecutor;
               BatchTask batchTask = new BatchTask(batch, handler);
               database.runInTransaction(batchTask);
            } catch (Exception e) {
               // a failed batch does not stop the remaining ones
            }
         }
      }

      // The count is the selected size, not the number that succeeded, and it is filed under
      // primaryType even when synchroType differs.
      this.preferences.chunkReport.addCount(this.context.primaryType, items.size());
   }
}
