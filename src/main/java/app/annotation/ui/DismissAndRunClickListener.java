/*
 * Click handler for a quick-action popup item. It dismisses the popup first, then runs the
 * attached action if there is one, so a null action only closes the popup.
 */
package app.annotation.ui;

import android.view.View;

import app.files.AppConfig;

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
    int openCount = AppConfig.UNSET;
    if (action != null) {
      action.run();
    }
  }

}
