/*
 * Checked exception that carries the task status at the point of failure together with an
 * UrmsError.
 */
package com.seldero.urms.android.task;

import com.seldero.urms.android.UrmsError;

public class TaskFailedException extends Exception {
  private UrmsTaskStatus status;
  private UrmsError error;

  /**
   * With no error given, a new default UrmsError is created, so getError on an exception built
   * here does not return null.
   */
  public TaskFailedException(UrmsTaskStatus s) {
    this.status = s;
    this.error = new UrmsError();
  }

  public TaskFailedException(UrmsTaskStatus s, UrmsError err) {
    this.status = s;
    this.error = err;
  }

  public UrmsError getError() {
    return error;
  }

  public UrmsTaskStatus getStatus() {
    return status;
  }
}
