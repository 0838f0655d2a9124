/*
 * A click listener that runs a stored Runnable for any dialog button and does nothing when the
 * Runnable is null.
 */
package app.ui;

import android.content.DialogInterface;

import app.files.AppConfig;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
   public final Runnable action;

   public RunnableClickListener(Runnable action) {
      this.action = action;
   }

   public void onClick(DialogInterface dialog, int which) {
      Runnable action = this.action;
      int debug = AppConfig.UNSET;
      if (action != null) {
         action.run();
      }

   }
}
