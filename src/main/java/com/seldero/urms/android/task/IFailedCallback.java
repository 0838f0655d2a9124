/*
 * Callback that receives the failing task, its status and an error describing the failure.
 */
package com.seldero.urms.android.task;

import com.seldero.urms.android.UrmsError;

public interface IFailedCallback {
  void onFailed(IUrmsTask sender, UrmsTaskStatus status, UrmsError error);
}
