/*
 * Drains the manager's pending tasks in order while holding the list's lock, running each task and
 * then removing it.
 */
package app.startup;

import java.util.Iterator;

public final class PendingTasksRunner implements Runnable {
  public final PostInitTasksManager manager;

  public PendingTasksRunner(PostInitTasksManager postInitTasksManager) {
    this.manager = postInitTasksManager;
  }

  @Override
  public final void run() {
    synchronized (this.manager.pendingTasks) {
      Iterator<Runnable> iterator = this.manager.pendingTasks.iterator();
      while (iterator.hasNext()) {
        Runnable runnable = iterator.next();
        // Null entries are skipped but still removed.
        if (runnable != null) {
          // If a task throws, that task and every later one stay in the list.
          runnable.run();
        }
        iterator.remove();
      }
    }
  }
}
