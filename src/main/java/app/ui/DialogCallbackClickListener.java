package app.ui;

import android.content.DialogInterface;

import app.eula.DialogHelper;

public final class DialogCallbackClickListener implements DialogInterface.OnClickListener {
   public final f.b.a.d.d_2 callback;

   public void onClick(DialogInterface dialog, int which) {
      DialogHelper.invokeCallback(this.callback, dialog);
   }

   public DialogCallbackClickListener(f.b.a.d.d_2 callback) {
      this.callback = callback;
   }
}
