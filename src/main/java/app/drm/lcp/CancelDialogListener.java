/*
 * When a dialog is cancelled, dismisses the stored alert dialog for the stored activity through
 * the shared dialog helper; the helper field is only checked for null, and the cancelled
 * DialogInterface itself is not used.
 */
package app.drm.lcp;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Objects;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
 
 public final DeactivationHelper helper;
 
 public final MnoActivity activity;
 
 public final AlertDialog dialog;

 public CancelDialogListener(DeactivationHelper DeactivationHelper, MnoActivity MnoActivity, AlertDialog AlertDialog) {
  this.helper = DeactivationHelper;
  this.activity = MnoActivity;
  this.dialog = AlertDialog;
 }

 @Override
 public final void onCancel(DialogInterface dialogInterface) {
  DeactivationHelper DeactivationHelper = helper;
  MnoActivity MnoActivity = activity;
  AlertDialog AlertDialog = dialog;
  // With no helper supplied this throws NullPointerException, and nothing is dismissed.
  Objects.requireNonNull(DeactivationHelper);
  MathUtils.DialogHelper.dismissDialog(MnoActivity, AlertDialog);
 }
}
