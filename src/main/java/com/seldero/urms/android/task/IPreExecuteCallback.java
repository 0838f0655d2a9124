/*
 * Single-method callback handed the task as sender before execution starts.
 */
package com.seldero.urms.android.task;

public interface IPreExecuteCallback {
  void onPreExecute(IUrmsTask sender);
}
