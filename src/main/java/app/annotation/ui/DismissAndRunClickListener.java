package app.annotation.ui;

import android.view.View;

import app.common.Dialogs;

public final class DismissAndRunClickListener implements View.OnClickListener {
  public final app.quickaction.QuickActionPopup dialog;
  public final Runnable action;

  public DismissAndRunClickListener(app.quickaction.QuickActionPopup dialog, Runnable action) {
    this.dialog = dialog;
    this.action = action;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    int openCount = Dialogs.openCount;
    if (action != null) {
      action.run();
    }
  }

}
