/*
 * Accepts tasks for later running; enqueue reports with a boolean whether the task was taken.
 */
package com.seldero.urms.android.task;

public interface IUrmsTaskExecutor {
  boolean enqueue(IUrmsTask task);
}
