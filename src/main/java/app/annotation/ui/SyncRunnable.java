/*
 * Synchronize action run from the cloud popup. It shows PENDING_SYNC on the button right away,
 * then has the shared cloud task create a sync task and sync the task's item collection.
 */
package app.annotation.ui;

import android.widget.Button;

import app.cloudsync.DeleteTask;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

public final class SyncRunnable implements Runnable {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;
  public final Button button;
  public final DeleteTask cloudTask;

  public SyncRunnable(BookInfosPresenter presenter, BookInfos bookInfos, Button button, DeleteTask cloudTask) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
    this.button = button;
    this.cloudTask = cloudTask;
  }

  @Override
  public final void run() {
    presenter.updateCloudButton(bookInfos, SynchroState.PENDING_SYNC, button);
    cloudTask.createSyncTask().syncCollection(cloudTask.items);
  }

}
