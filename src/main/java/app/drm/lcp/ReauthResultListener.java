/*
 * Passes an authentication outcome, together with the stored activity, book info and dialog, to
 * the helper's deactivation result handler.
 */
package app.drm.lcp;

import android.app.Dialog;

import app.drm.lcp.flow.AuthResultListener;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

public final class ReauthResultListener implements AuthResultListener {
 
 public final DeactivationHelper helper;
 
 public final MnoActivity activity;
 
 public final BookInfos infos;
 
 public final Dialog dialog;
 
 @Override
 public final void onResult(boolean z) {
  // A null helper throws NullPointerException here.
  helper.handleDeactivationResult(z, activity, infos, dialog);
 }

 public ReauthResultListener(DeactivationHelper DeactivationHelper, MnoActivity MnoActivity, BookInfos BookInfos, Dialog dialog) {
  this.helper = DeactivationHelper;
  this.activity = MnoActivity;
  this.infos = BookInfos;
  this.dialog = dialog;
 }
}
