/*
 * Runnable that closes the stored dialog for the stored activity through the shared dialog helper,
 * with false as the last argument, each time it is run.
 */
package app.drm.lcp;

import app.eula.MathUtils;

import android.app.Dialog;

import com.ixrovel.android.library.activities.MnoActivity;

public final class DismissDialogRunnable implements Runnable {
 public final MnoActivity activity;
 public final Dialog dialog;

 public DismissDialogRunnable(MnoActivity MnoActivity, Dialog dialog) {
  this.activity = MnoActivity;
  this.dialog = dialog;
 }

 @Override
 public final void run() {
  MathUtils.DialogHelper.closeDialog(activity, dialog, false);
 }
}
