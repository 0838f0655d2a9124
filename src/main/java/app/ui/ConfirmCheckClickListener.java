/*
 * Turns a dialog button press into two booleans for a BooleanPairCallback: whether the positive
 * button was pressed, and whether the check box is ticked at that moment.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class ConfirmCheckClickListener implements DialogInterface.OnClickListener {
   public final BooleanPairCallback callback;
   public final CheckBox checkBox;

   public void onClick(DialogInterface dialog, int which) {
      BooleanPairCallback callback = this.callback;
      boolean positive;
      // -1 is DialogInterface.BUTTON_POSITIVE, so negative, neutral and list presses all report
      // false.
      if (which == -1) {
         positive = true;
      } else {
         positive = false;
      }

      callback.onResult(positive, this.checkBox.isChecked());
   }

   public ConfirmCheckClickListener(BooleanPairCallback callback, CheckBox checkBox) {
      this.callback = callback;
      this.checkBox = checkBox;
   }
}
