/*
 * Opens the indeterminate first phase of cover generation by showing a non-cancelable progress
 * dialog labelled covers_check_missing.
 */
package app.cover.tasks;

import app.eula.MathUtils;
import app.device.ids.DialogHost;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class MissingCoversCheck implements Runnable {
   public final BookCoverTask task;
   public final DialogHost view;

   public MissingCoversCheck(BookCoverTask task, DialogHost view) {
      this.task = task;
      this.view = view;
   }

   @Override
   public final void run() {
      BookCoverTask task = this.task;
      DialogHost view    = this.view;

      // createProgressDialog dismisses any earlier dialog; CoverProgressConsumer later swaps this
      // one for a determinate dialog.
      task.dialog = task.createProgressDialog(view, view.getContext().getString(R.string.covers_check_missing), true);

      MathUtils.DialogHelper.showDialog(view, task.dialog, false);
   }
}
