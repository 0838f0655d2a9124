/*
 * Runs one batch of sync items: execute hands each list element, in list order, to the stored
 * callback, and SyncTask wraps it so that a whole batch runs inside one database transaction.
 */
package app.sync.task;

import app.sync.Callback2;
import app.query.CloudPrefsUpdater;

import java.util.Iterator;
import java.util.List;

public final class BatchTask implements CloudPrefsUpdater {
   public final List items;
   public final Callback2 handler;

   public BatchTask(List items, Callback2 handler) {
      this.items = items;
      this.handler = handler;
   }

   @Override
   public final void execute() {
      List items = this.items;
      Callback2 handler = this.handler;
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         handler.handle(item);
      }

   }
}
