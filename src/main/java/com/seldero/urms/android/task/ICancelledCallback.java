/*
 * Callback interface through which a task passes itself as sender when cancelled.
 */
package com.seldero.urms.android.task;

public interface ICancelledCallback {
  void onCancelled(IUrmsTask sender);
}
