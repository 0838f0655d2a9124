/*
 * Archive action run from the cloud quick-action popup. It first marks the button
 * REMOTE_PENDING_SYNC so the new state shows at once. It then starts a DeleteSyncAsyncTask around
 * the shared cloud task, with an account-assignment step and a callback-then-sync step, executed
 * with the task's activity.
 */
package app.annotation.ui;

import android.widget.Button;

import app.cloudsync.AssignAccountRunnable;
import app.cloudsync.CallbackThenSyncRunnable;
import app.cloudsync.DeleteTask;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

public final class RemoteSyncRunnable implements Runnable {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;
  public final Button button;
  public final DeleteTask cloudTask;

  public RemoteSyncRunnable(BookInfosPresenter presenter, BookInfos bookInfos, Button button, DeleteTask cloudTask) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
    this.button = button;
    this.cloudTask = cloudTask;
  }

  @Override
  public final void run() {
    presenter.updateCloudButton(bookInfos, SynchroState.REMOTE_PENDING_SYNC, button);
    new DeleteTask.DeleteSyncAsyncTask(new AssignAccountRunnable(cloudTask), new CallbackThenSyncRunnable(cloudTask)).execute(cloudTask.activity);
  }

}
