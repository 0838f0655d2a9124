/*
 * Generic callback that receives the sending task together with a result typed as TR.
 */
package com.seldero.urms.android.task;

public interface ISucceededCallback<TR> {
  void onSucceeded(IUrmsTask sender, TR result);
}
