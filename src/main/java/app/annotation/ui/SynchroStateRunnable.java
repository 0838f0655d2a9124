/*
 * Refresh callback given to the cloud task in CloudSyncMenuClick. It re-reads the book's state
 * from the presenter, stores it in the holder and redraws the cloud button.
 */
package app.annotation.ui;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

public final class SynchroStateRunnable implements Runnable {
  public final BookInfosView bookHolder;
  public final BookInfosPresenter presenter;

  public SynchroStateRunnable(BookInfosView bookHolder, BookInfosPresenter presenter) {
    this.bookHolder = bookHolder;
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    // The state must be stored on the holder because CloudSyncMenuClick reads holder.synchroState
    // to choose which actions to offer.
    SynchroState state = bookHolder.synchroState = presenter.getSynchroState(bookHolder.bookInfos);
    presenter.updateCloudButton((BookInfos) bookHolder.bookInfos, state, bookHolder.cloudStatusButton2);
  }

}
