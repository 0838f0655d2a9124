/*
 * A shared click listener that does nothing when a dialog button is pressed; callers reuse
 * INSTANCE instead of allocating.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

   public void onClick(DialogInterface dialog, int which) {
   }
}
