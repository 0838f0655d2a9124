package app.annotation.ui;

import android.widget.Button;

import app.library.cloud.CloudTask;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

public final class LocalSyncRunnable implements Runnable {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;
  public final Button button;
  public final CloudTask cloudTask;

  public LocalSyncRunnable(BookInfosPresenter presenter, BookInfos bookInfos, Button button, CloudTask cloudTask) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
    this.button = button;
    this.cloudTask = cloudTask;
  }

  @Override
  public final void run() {
    presenter.updateSyncButton(bookInfos, SynchroState.LOCAL, button);
    cloudTask.deleteFromCloud();
  }

}
