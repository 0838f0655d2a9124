/*
 * Wraps a task so the latch is always counted down after it runs, even when the task throws or is
 * null, which lets a waiting thread learn that it finished.
 */
package app.files;

import java.util.concurrent.CountDownLatch;

public final class CountDownRunnable implements Runnable {
  public final Runnable task;
  public final CountDownLatch latch;

  public CountDownRunnable(final Runnable task, final CountDownLatch latch) {
    this.task = task;
    this.latch = latch;
  }

  @Override
  public void run() {
    final Runnable task = this.task;
    final CountDownLatch latch = this.latch;

    try {
      if (task != null) task.run();
    } finally {
      latch.countDown();
    }
  }
}
