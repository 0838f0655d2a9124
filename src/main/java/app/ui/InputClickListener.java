/*
 * Reads the EditText when a dialog button is clicked and hands its current text to a
 * StringCallback. The pressed button is not checked, so every button delivers the text.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class InputClickListener implements DialogInterface.OnClickListener {
   public final StringCallback callback;
   public final EditText input;

   public void onClick(DialogInterface dialog, int which) {
      StringCallback callback = this.callback;
      EditText input = this.input;
      // A null callback makes the click a no-op, and the input is read only when a callback
      // exists.
      if (callback != null) {
         callback.onResult(input.getText().toString());
      }

   }

   public InputClickListener(StringCallback callback, EditText input) {
      this.callback = callback;
      this.input = input;
   }
}
