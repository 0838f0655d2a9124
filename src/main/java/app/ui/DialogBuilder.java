/*
 * An AlertDialog builder whose show() builds the dialog with create() and displays it through
 * DialogHelper.showDialog, wrapping the builder's own context in a ContextDialogHost in place of
 * the platform show().
 */
package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import app.device.ids.ContextDialogHost;
import app.eula.MathUtils.DialogHelper;

public class DialogBuilder extends AlertDialog.Builder {
   public DialogBuilder(@NonNull Context context, @StyleRes int themeResId) {
      super(context, themeResId);
   }

   public AlertDialog create() {
      return super.create();
   }

   public AlertDialog show() {
      // super.show() is never called, so the dialog appears only through the helper, and the same
      // built dialog is returned for the caller to keep.
      AlertDialog dialog = super.create();
      Context context = this.getContext();
      DialogHelper.showDialog(new ContextDialogHost(context), dialog, false);
      return dialog;
   }
}
