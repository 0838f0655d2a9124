/*
 * Builds and shows a quick-action popup anchored on a book holder's cloud status button, with
 * synchronize, delete and archive actions. All three actions share one BookDeleteTask built over a
 * single-book set. That task is given a SynchroStateRunnable so it can refresh the holder's state
 * and button. Which actions appear depends on the holder's cached synchroState.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.Button;

import app.cloudsync.BookDeleteTask;
import app.reader.services.ReaderServices;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collections;

public final class CloudSyncMenuClick implements View.OnClickListener {
  public final BookInfosView bookHolder;
  public final BookInfosPresenter presenter;

  public CloudSyncMenuClick(BookInfosView bookHolder, BookInfosPresenter presenter) {
    this.bookHolder = bookHolder;
    this.presenter = presenter;
  }

  @Override
  public final void onClick(View view) {
    // Refresh callback handed to the task; when run, it re-reads the state into bookHolder and
    // redraws the button.
    SynchroStateRunnable refresh = new SynchroStateRunnable(bookHolder, presenter);
    Button button = bookHolder.cloudStatusButton2;
    BookInfos bookInfos = (BookInfos) bookHolder.bookInfos;
    SynchroState state = bookHolder.synchroState;
    // Without the button there is nothing to anchor the popup to, so the click does nothing.
    if (button != null) {
      app.quickaction.QuickActionPopup quickAction = new app.quickaction.QuickActionPopup(button);
      BookDeleteTask cloudTask = new BookDeleteTask(Collections.singleton(bookInfos), (ReaderServices) presenter.activity.getAppComponent(), presenter.activity, refresh);
      app.quickaction.QuickActionItem syncAction = presenter.createAction(quickAction, R.string.cloud_synchronize, R.drawable.toolbar_cloud_sync, new SyncRunnable(presenter, bookInfos, button, cloudTask));
      app.quickaction.QuickActionItem deleteAction = presenter.createAction(quickAction, R.string.cloud_delete, R.drawable.toolbar_cloud_delete, new LocalSyncRunnable(presenter, bookInfos, button, cloudTask));
      app.quickaction.QuickActionItem archiveAction = presenter.createAction(quickAction, R.string.cloud_archive, R.drawable.toolbar_cloud_archive, new RemoteSyncRunnable(presenter, bookInfos, button, cloudTask));
      // Each action is offered only when the book is not already in a state that action leads to.
      // For example, a book in state LOCAL gets synchronize and archive but not delete, while a
      // book in state SYNC gets delete and archive only.
      if (state != SynchroState.SYNC && state != SynchroState.PENDING_SYNC) {
        quickAction.actionItems.add(syncAction);
      }
      if (state != SynchroState.LOCAL) {
        quickAction.actionItems.add(deleteAction);
      }
      if (state != SynchroState.REMOTE && state != SynchroState.REMOTE_PENDING_SYNC) {
        quickAction.actionItems.add(archiveAction);
      }
      quickAction.hideTitle();
      quickAction.show();
    }
  }

}
