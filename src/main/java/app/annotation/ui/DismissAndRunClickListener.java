package app.annotation.ui;

import android.view.View;

import app.common.Dialogs;

public final class DismissAndRunClickListener implements View.OnClickListener {
  public final i.a.a.g_2 dialog;
  public final Runnable action;

  public DismissAndRunClickListener(i.a.a.g_2 dialog, Runnable action) {
    this.dialog = dialog;
    this.action = action;
  }

  @Override
  public final void onClick(View view) {
    dialog.a();
    int openCount = Dialogs.openCount;
    if (action != null) {
      action.run();
    }
  }

}
