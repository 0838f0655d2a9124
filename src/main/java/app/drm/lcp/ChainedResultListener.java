/*
 * Sits between an authentication step and the next result listener. A failure is passed straight
 * on. A success closes the dialog and starts a reauthentication task on the background executor,
 * and that task reports to the same next listener.
 */
package app.drm.lcp;

import app.drm.lcp.flow.AuthResultListener;
import app.drm.lcp.flow.ReauthState;
import app.drm.lcp.flow.tasks.ReauthTask;
import app.drm.lcp.flow.tasks.ReauthTaskImpl;
import app.eula.MathUtils;

import android.app.Dialog;

import com.ixrovel.android.library.activities.MnoActivity;

import tasks.executor.core.pool.background.BackgroundExecutor;

public final class ChainedResultListener implements AuthResultListener {
 public final AuthResultListener next;
 public final MnoActivity activity;
 public final Dialog dialog;
 public final ReauthState state;

 public ChainedResultListener(AuthResultListener AuthResultListener, MnoActivity MnoActivity, Dialog dialog, ReauthState ReauthState) {
  this.next = AuthResultListener;
  this.activity = MnoActivity;
  this.dialog = dialog;
  this.state = ReauthState;
 }

 @Override
 public final void onResult(boolean z) {
  AuthResultListener AuthResultListener = next;
  MnoActivity MnoActivity = activity;
  Dialog dialog = this.dialog;
  ReauthState ReauthState = state;
  // On failure the dialog stays open and no task is started.
  if (!z) {
   AuthResultListener.onResult(false);
   return;
  }
  MathUtils.DialogHelper.closeDialog(MnoActivity, dialog, false);
  // The task receives the state, the state's reauthHandler and the next listener.
  ReauthTask reauthTaskImpl = new ReauthTaskImpl(ReauthState, ReauthState.reauthHandler, AuthResultListener);
  // Only the task's execute method is queued here, so it runs off the calling thread.
  BackgroundExecutor.executor.execute(reauthTaskImpl::execute);
 }
}
