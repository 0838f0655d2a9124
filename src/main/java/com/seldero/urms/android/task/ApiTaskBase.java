/*
 * Runs one API request as a task with a fixed lifecycle and hands each outcome to optional
 * callbacks. executeWithHandler drives the sequence: mark Executing, fire the pre-execute
 * callback, validate parameters, check that Urms is initialized, call the subclass's doExecute,
 * then settle on Succeeded, Failed or Cancelled. After that it fires the post-execute callback and
 * at most one outcome callback. Every callback passes through dispatch, which runs it inline or
 * posts it to the stored Handler and waits for it. Status, error, result and the cancel flag are
 * plain fields read by both the executing thread and callers.
 */
package com.seldero.urms.android.task;

import android.os.Handler;
import android.util.Log;

import com.seldero.urms.android.Urms;
import com.seldero.urms.android.UrmsError;

abstract public class ApiTaskBase<TR> implements IUrmsTask {
  /**
   * Set by cancel(). isCancelled turns it into the Cancelled status only while the task is Created
   * or Executing, so a cancel after completion leaves the final status unchanged.
   */
  public boolean cancelRequest = false;
  public UrmsTaskStatus status = UrmsTaskStatus.Created;
  public ISucceededCallback<TR> succeededCallback;
  public IPreExecuteCallback preExecuteCallback;
  public IPostExecuteCallback postExecuteCallback;
  public IFailedCallback failedCallback;
  public ICancelledCallback cancelledCallback;
  public Handler handler;
  /**
   * When false, dispatch drops every callback. executeSync(boolean) overwrites it with its
   * argument before each run.
   */
  public boolean shouldCallback = true;
  public TR result;
  public UrmsError error;
  public Object extra;

  public void assertTrue(boolean param, String paramName) throws IllegalArgumentException {
    if (!param) {
      throw new IllegalArgumentException(paramName + " is negative number");
    }
  }

  public void assertPositive(long param, String paramName) throws IllegalArgumentException {
    if (param <= 0) {
      throw new IllegalArgumentException(paramName + " is not positive number");
    }
  }

  public void assertNotNegative(long param, String paramName) throws IllegalArgumentException {
    if (param < 0) {
      throw new IllegalArgumentException(paramName + " is negative number");
    }
  }

  public void assertNotNull(Object param, String paramName) throws IllegalArgumentException {
    if (param == null) {
      throw new IllegalArgumentException(paramName + " is null");
    }
  }

  public void assertStringNotEmpty(String param, String paramName)
      throws IllegalArgumentException {
    if (param == null || param.isEmpty()) {
      throw new IllegalArgumentException(paramName + " is empty");
    }
  }

  /**
   * Stores the handler for later callbacks and runs the subclass checks. Any
   * IllegalArgumentException from doValidateParameters is logged and turned into a Failed status
   * with an error built from getApi(). The post-execute and failed callbacks then fire here, so
   * callers must not fire them again.
   */
  @Override
  public boolean validateParameters(Handler callbackHandler) {
    synchronized (this) {
      this.handler = callbackHandler;
    }
    try {
      doValidateParameters();
      return true;
    } catch (IllegalArgumentException ex) {
      Log.i("UrmsSdk", ex.getMessage());
    }
    // fail
    this.error = UrmsError.createWithError(this.getApi(), 18, 0, 0);
    this.status = UrmsTaskStatus.Failed;
    doPostExecuteCallback();
    doFailedCallback();
    return false;
  }

  abstract public int getApi();

  public abstract UrmsError doExecute();

  /**
   * Default accepts everything; subclasses override it and throw IllegalArgumentException to
   * reject input.
   */
  public void doValidateParameters() throws IllegalArgumentException {}

  public boolean isCancelled() {
    if (cancelRequest) {
      if (status == UrmsTaskStatus.Created || status == UrmsTaskStatus.Executing) {
        status = UrmsTaskStatus.Cancelled;
      }
      return true;
    }
    return false;
  }

  public void doSucceededCallback() {
    if (succeededCallback != null) {
      final IUrmsTask thisTask = this;
      dispatch(new Runnable() {

        @Override
        public void run() {
          succeededCallback.onSucceeded(thisTask, result);
        }});
    }
  }

  public void doPreExecuteCallback() {
    if (preExecuteCallback != null) {
      final IUrmsTask thisTask = this;
      dispatch(new Runnable() {

        @Override
        public void run() {
          preExecuteCallback.onPreExecute(thisTask);
        }});
    }
  }

  public void doPostExecuteCallback() {
    if (postExecuteCallback != null) {
      final IUrmsTask thisTask = this;
      dispatch(new Runnable() {

        @Override
        public void run() {
          postExecuteCallback.onPostExecute(thisTask);
        }});
    }
  }

  public void doFailedCallback() {
    if (failedCallback != null) {
      final IUrmsTask thisTask = this;
      dispatch(new Runnable() {

        @Override
        public void run() {
          failedCallback.onFailed(thisTask, status, error);
        }});
    }
  }

  public void doCancelledCallback() {
    if (cancelledCallback != null) {
      final IUrmsTask thisTask = this;
      dispatch(new Runnable() {

        @Override
        public void run() {
          cancelledCallback.onCancelled(thisTask);
        }});
    }
  }

  /**
   * Synchronized on the task, so callbacks from one task never run concurrently through this
   * method. Exceptions thrown by a callback are printed and swallowed in both branches.
   */
  synchronized public void dispatch(final Runnable method) {
    if (!shouldCallback) {
      return;
    }
    final Object sync = new Object();
    if (handler != null) {
      Runnable r = new Runnable() {
        @Override
        public void run() {
          synchronized (sync) {
            try {
              method.run();
            } catch (Exception e) {
              e.printStackTrace();
            }
            sync.notifyAll();
          }
        }};
        // The lock on sync is taken before posting, so the posted runnable cannot reach notifyAll
        // until wait has released it. The calling thread therefore blocks until the callback
        // finishes on the handler's thread.
        synchronized (sync) {
          handler.post(r);
          try {sync.wait();}catch(Exception e) {e.printStackTrace();}
        }
    } else {
      try {
        method.run();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean executeWithHandler(Handler callbackHandler) {
    synchronized (this) {
      this.handler = callbackHandler;
    }
    // A task runs only once: any status other than Created, such as a task already run, makes this
    // return false without firing callbacks.
    if (status != UrmsTaskStatus.Created) {
      return false;
    }
    UrmsTaskStatus testStatus = UrmsTaskStatus.Executing;
    status = testStatus;

    // marks the task as cancelled if a cancel was requested
    isCancelled();
    // The pre-execute callback fires even when the task was just marked Cancelled.
    doPreExecuteCallback();

    isCancelled();
    // On failure validateParameters has already fired the post-execute and failed callbacks, so
    // returning here skips the common ending below.
    if (!validateParameters(callbackHandler)) {
      return false;
    }
    // An uninitialized SDK sets the status to Failed, which skips doExecute below and leads to the
    // failed callback.
    if (!Urms.isInitialized()) {
      error = UrmsError.createWithError(0, 2, 0, 0);
      status = UrmsTaskStatus.Failed;
    }
    // Only reached while Executing is still set; a cancel seen at either earlier check, or the
    // initialization failure, bypasses doExecute.
    if (status == testStatus) {
      error = doExecute();
      if (error != null) {
        error.setApi(getApi());
      }
      // A cancel requested while doExecute ran wins over its outcome: the status becomes Cancelled
      // and the cancelled callback fires even if an error came back.
      if (!isCancelled()) {
        if (isError()) {
          status = UrmsTaskStatus.Failed;
        } else {
          status = UrmsTaskStatus.Succeeded;
        }
      }
    }
    doPostExecuteCallback();
    if (status == UrmsTaskStatus.Succeeded) {
      doSucceededCallback();
      return true;
    } else if (status == UrmsTaskStatus.Cancelled) {
      doCancelledCallback();
    } else {
      doFailedCallback();
    }
    return false;
  }

  @Override
  public void executeAsync() {
    Urms.executeAsync(this);
  }

  @Override
  public boolean execute() {
    UrmsError error = executeSync();
    // A null error counts as success only if the status reached Succeeded, so a cancelled run with
    // no error gives false. A non-null error decides by its own isError flag.
    return error == null ? status == UrmsTaskStatus.Succeeded : !error.isError();
  }

  @Override
  public UrmsError executeSync() {
    return executeSync(false);
  }

  public boolean execute(boolean isBlocking) {
    UrmsError error = executeSync(isBlocking);
    return error == null ? status == UrmsTaskStatus.Succeeded : !error.isError();
  }

  /**
   * Runs on the calling thread with no handler. Callbacks are dispatched only when isBlocking is
   * true, so the no-argument executeSync and execute run without callbacks and report through the
   * returned error.
   */
  public UrmsError executeSync(boolean isBlocking) {
    // override callback dispatch status
    shouldCallback = isBlocking;
    executeWithHandler(null);
    return this.error;
  }

  @Override
  public UrmsTaskStatus getStatus() {
    return status;
  }

  @Override
  public boolean isError() {
    return error != null && error.isError();
  }
  
  public UrmsError getError() {
    return this.error;
  }

  /**
   * Runs inline and throws TaskFailedException carrying the status and error on any outcome other
   * than Succeeded, including cancellation or a second call on a task that already ran.
   */
  public TR getResultWithExecute() throws TaskFailedException {
    boolean isSuccess = executeWithHandler(null);
    if (!isSuccess) {
      throw new TaskFailedException(status, this.error);
    }
    return result;
  }

  public ApiTaskBase<TR> setSucceededCallback(ISucceededCallback<TR> callback) {
    this.succeededCallback = callback;
    return this;
  }

  public TR result() {
    return result;
  }

  @Override
  public IUrmsTask cancel() {
    cancelRequest = true;
    return this;
  }

  @Override
  public IUrmsTask setPreExecuteCallback(IPreExecuteCallback callback) {
    this.preExecuteCallback = callback;
    return this;
  }

  @Override
  public IUrmsTask setPostExecuteCallback(IPostExecuteCallback callback) {
    this.postExecuteCallback = callback;
    return this;
  }

  @Override
  public IUrmsTask setCancelledCallback(ICancelledCallback callback) {
    this.cancelledCallback = callback;
    return this;
  }

  @Override
  public IUrmsTask setFailedCallback(IFailedCallback callback) {
    this.failedCallback = callback;
    return this;
  }

  @Override
  public Object getExtra() {
    return this.extra;
  }
  
  @Override
  public void setExtra(Object extra) {
    this.extra = extra;
  }

  /**
   * Marks the task Failed with the given error without running doExecute, then fires the
   * pre-execute, post-execute and failed callbacks in that order.
   */
  public void failTask(UrmsError error) {
    this.error = error;
    this.status = UrmsTaskStatus.Failed;
    doPreExecuteCallback();
    doPostExecuteCallback();
    doFailedCallback();
  }
  
}
