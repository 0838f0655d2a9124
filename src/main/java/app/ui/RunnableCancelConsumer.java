/*
 * A Consumer that runs a stored Runnable when it receives a value, such as a dialog; a null
 * Runnable makes it do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import app.files.AppConfig;
import io.reactivex.rxjava3.functions.Consumer;

public final class RunnableCancelConsumer implements Consumer {
   public final Runnable action;

   public RunnableCancelConsumer(Runnable action) {
      this.action = action;
   }

   public void accept(Object value) {
      Runnable action = this.action;
      // The value must be a DialogInterface, or the cast throws ClassCastException before the
      // action runs.
      DialogInterface dialog = (DialogInterface)value;
      int debug = AppConfig.UNSET;
      if (action != null) {
         action.run();
      }

   }
}
