/*
 * Callback for expunge entries: each item is cast to SyncGuid and its uuid and action are handed
 * to the owning ExpungeTask's SynchroHandler through onAction.
 */
package app.sync.task;

import app.sync.Callback2;
import app.synchro.SyncGuid;
import app.bookinfos.util.BookInfosUtil;

import java.util.Objects;

public final class ExpungeHandler implements Callback2 {
   public final ExpungeTask task;

   public ExpungeHandler(ExpungeTask task) {
      this.task = task;
   }

   @Override
   public final void handle(Object object) {
      ExpungeTask task = this.task;
      SyncGuid syncGuid = (SyncGuid)object;
      String message = "syncGuid: " + syncGuid;
      Objects.requireNonNull(BookInfosUtil.listener);
      task.store.onAction(syncGuid.uuid, syncGuid.action);
   }
}
