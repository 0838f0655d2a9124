package app.annotation.ui;

import android.widget.Button;

import app.library.cloud.ArchiveErrorHandler;
import app.library.cloud.ArchiveSuccessHandler;
import app.library.cloud.CloudTask;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

public final class RemoteSyncRunnable implements Runnable {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;
  public final Button button;
  public final CloudTask cloudTask;

  public RemoteSyncRunnable(BookInfosPresenter presenter, BookInfos bookInfos, Button button, CloudTask cloudTask) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
    this.button = button;
    this.cloudTask = cloudTask;
  }

  @Override
  public final void run() {
    presenter.updateSyncButton(bookInfos, SynchroState.REMOTE_PENDING_SYNC, button);
    new CloudTask.ArchiveOperation(new ArchiveSuccessHandler(cloudTask), new ArchiveErrorHandler(cloudTask), null).execute(cloudTask.books);
  }

}
