/*
 * Merges each remote stored-file record through its SharedAnnotationsCleanup task, using the task
 * context's listener and the task's reader data store.
 */
package app.sync.task2;


import app.sync.handlers.StoredFileSyncHandler;
import app.sync.Callback2;
import app.synchro.SyncFile;

public final class StoredFileConsumer implements Callback2<SyncFile> {
  public final SharedAnnotationsCleanup task;

  public StoredFileConsumer(final SharedAnnotationsCleanup task) {this.task = task;}

  @Override
  public void handle(final SyncFile item) {
    final SharedAnnotationsCleanup task = this.task;
    final StoredFileSyncHandler storage = task.storage;

    // The listener comes from the task context, whereas the annotation consumer takes it from its
    // setup.
    task.mergeRemoteItem(item, task.context.listener, storage);
  }
}
