/*
 * Handles an error from the database-open stream. It first dismisses the presenter's progress
 * dialog if it is showing, then passes the error to the presenter's handleError.
 */
package app.download;

import android.app.Dialog;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import io.reactivex.rxjava3.functions.Consumer;

public final class DownloadErrorConsumer implements Consumer {
  public final DatabaseOpenPresenter task;
  public final DialogHost request;

  public DownloadErrorConsumer(DatabaseOpenPresenter databaseOpenPresenter, DialogHost dialogHost) {
    this.task = databaseOpenPresenter;
    this.request = dialogHost;
  }

  @Override
  public final void accept(Object throwable) {
    DatabaseOpenPresenter databaseOpenPresenter = this.task;
    DialogHost dialodHost = request;
    Throwable error = (Throwable) throwable;
    Dialog dialog = databaseOpenPresenter.dialog;
    // The dialog may be null or already hidden. The reference is cleared after dismissal so
    // nothing tries to dismiss it a second time.
    if (dialog != null && dialog.isShowing()) {
      MathUtils.DialogHelper.dismissDialog(dialodHost, databaseOpenPresenter.dialog);
      databaseOpenPresenter.dialog = null;
    }
    databaseOpenPresenter.handleError(error);
  }
}
