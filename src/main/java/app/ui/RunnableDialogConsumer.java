package app.ui;

import android.content.DialogInterface;

import app.files.AppConfig;

public final class RunnableDialogConsumer implements f.b.a.d.d_2 {
   public final Runnable action;

   public RunnableDialogConsumer(Runnable action) {
      this.action = action;
   }

   public void accept(Object value) {
      Runnable action = this.action;
      DialogInterface dialog = (DialogInterface)value;
      int debug = AppConfig.DEBUG;
      if (action != null) {
         action.run();
      }

   }
}
