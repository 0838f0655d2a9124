/*
 * Applies a remote book record onto the single local book held by its ProcessDocumentTask, instead
 * of merging it through the generic path; ProcessDocumentTask picks this handler only for BOOK
 * setups whose task has a book.
 */
package app.sync.task;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.handlers.AbstractSynchronizer;
import app.synchro.SyncBook;
import app.synchro.SyncDocumentBase;
import app.sync.tasks2.BaseSyncTask;
import app.cache.document.AbstractDocument;

public final class BookHandler implements Callback2 {
   public final ProcessDocumentTask task;
   public final SyncSetup context;

   public BookHandler(ProcessDocumentTask task, SyncSetup context) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void handle(Object object) {
      BaseSyncTask task = this.task;
      SyncSetup context = this.context;
      SyncDocumentBase copy = (SyncDocumentBase)object;

      AbstractSynchronizer synchronizer = context.bookSync;
      AbstractDocument item = task.book;
      SyncDocumentBase remote = (SyncBook) copy;
      // The local book takes the remote uuid and revision before applyUpdate, so the synchronizer
      // works on an already identified book; touch and then afterApply run last.
      item.setUuid(remote.getUuid());
      item.getVersionable().number = remote.getRevision();
      synchronizer.applyUpdate(item, remote);
      item.touch();
      synchronizer.afterApply(item);

   }
}
