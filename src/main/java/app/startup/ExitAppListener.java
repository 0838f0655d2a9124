/*
 * Shared dialog button listener that ends the process with status 0 when any button is clicked.
 */
package app.startup;

import android.content.DialogInterface;

public final class ExitAppListener implements DialogInterface.OnClickListener {
  public static final ExitAppListener instance = new ExitAppListener();

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    System.exit(0);
  }
}
