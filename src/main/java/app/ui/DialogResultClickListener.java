/*
 * A dialog click listener that passes the dialog to a stored RxJava Consumer through
 * DialogHelper.invokeCallback, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import app.eula.MathUtils.DialogHelper;
import io.reactivex.rxjava3.functions.Consumer;

public final class DialogResultClickListener implements DialogInterface.OnClickListener {
   public final Consumer callback;

   public void onClick(DialogInterface dialog, int which) {
      DialogHelper.invokeCallback(this.callback, dialog);
   }

   public DialogResultClickListener(Consumer callback) {
      this.callback = callback;
   }
}
