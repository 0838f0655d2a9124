/*
 * Quit button listener that exits the process with status 0 and then calls finish on the manager's
 * activity.
 */
package app.startup;

import android.content.DialogInterface;

public final class QuitAppListener implements DialogInterface.OnClickListener {
  public final PostInitTasksManager manager;

  public QuitAppListener(PostInitTasksManager postInitTasksManager) {
    this.manager = postInitTasksManager;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    System.exit(0);
    this.manager.activity.finish();
  }
}
