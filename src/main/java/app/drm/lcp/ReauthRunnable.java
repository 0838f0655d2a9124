/*
 * Rx action that opens the deactivate dialog when run. It reads the current reauthentication state
 * from the shared reference and registers a ReauthResultListener, so the outcome returns to the
 * same helper with the same activity, book info and dialog.
 */
package app.drm.lcp;

import android.app.Dialog;

import app.drm.lcp.flow.ReauthState;

import io.reactivex.rxjava3.functions.Action;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ReauthRunnable implements Action {
 
 public final DeactivationHelper helper;
 
 public final MnoActivity activity;
 
 public final AtomicReference ref;
 
 public final BookInfos infos;
 
 public final Dialog dialog;
 
 @Override
 public final void run() {
  DeactivationHelper DeactivationHelper = helper;
  MnoActivity MnoActivity = activity;
  AtomicReference AtomicReference = ref;
  BookInfos BookInfos = infos;
  Dialog dialog = this.dialog;
  Objects.requireNonNull(DeactivationHelper);
  // The reference is read only when the action runs, so the dialog gets whatever state it holds at
  // that moment; any non-ReauthState value throws ClassCastException.
  DeactivationHelper.showDeactivateDialog(MnoActivity, (ReauthState) AtomicReference.get(), new ReauthResultListener(DeactivationHelper, MnoActivity, BookInfos, dialog), dialog);
 }

 public ReauthRunnable(DeactivationHelper DeactivationHelper, MnoActivity MnoActivity, AtomicReference AtomicReference, BookInfos BookInfos, Dialog dialog) {
  this.helper = DeactivationHelper;
  this.activity = MnoActivity;
  this.ref = AtomicReference;
  this.infos = BookInfos;
  this.dialog = dialog;
 }
}
