/*
 * Single-method callback handed the task as sender once execution has finished.
 */
package com.seldero.urms.android.task;

public interface IPostExecuteCallback {
  void onPostExecute(IUrmsTask sender);
}
