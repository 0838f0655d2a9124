/*
 * Contract for a unit of work that can run synchronously, asynchronously or with an Android
 * Handler for callbacks, can be cancelled, and reports problems as an UrmsError. The callback
 * setters and cancel return an IUrmsTask, so calls can be chained before the task is started.
 */
package com.seldero.urms.android.task;

import android.os.Handler;

import com.seldero.urms.android.UrmsError;

public interface IUrmsTask {
  UrmsTaskStatus getStatus();
  @Deprecated
  boolean execute();
  UrmsError executeSync();
  @Deprecated
  boolean execute(boolean isBlocking);
  UrmsError executeSync(boolean isBlocking);
  void executeAsync();
  boolean validateParameters(Handler callbackHandler);
  boolean executeWithHandler(Handler callbackHandler);
  IUrmsTask cancel();
  IUrmsTask setPreExecuteCallback(IPreExecuteCallback callback);
  IUrmsTask setPostExecuteCallback(IPostExecuteCallback callback);
  IUrmsTask setCancelledCallback(ICancelledCallback callback);
  IUrmsTask setFailedCallback(IFailedCallback callback);
  Object getExtra();
  void setExtra(Object extra);
  boolean isError();
  UrmsError getError();
  void failTask(UrmsError error);
}
