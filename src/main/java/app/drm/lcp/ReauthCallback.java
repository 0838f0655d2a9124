/*
 * Result listener that passes a reauthentication outcome, together with the stored activity, book
 * info and dialog, to the helper's deactivation result handling, exactly as ReauthResultListener
 * does.
 */
package app.drm.lcp;

import android.app.Dialog;

import app.drm.lcp.flow.AuthResultListener;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

public final class ReauthCallback implements AuthResultListener {
 
 public final DeactivationHelper helper;
 
 public final MnoActivity activity;
 
 public final BookInfos infos;
 
 public final Dialog dialog;

 public ReauthCallback(DeactivationHelper DeactivationHelper, MnoActivity MnoActivity, BookInfos BookInfos, Dialog dialog) {
  this.helper = DeactivationHelper;
  this.activity = MnoActivity;
  this.infos = BookInfos;
  this.dialog = dialog;
 }

 @Override
 public final void onResult(boolean z) {
  DeactivationHelper DeactivationHelper = helper;
  MnoActivity MnoActivity = activity;
  BookInfos BookInfos = infos;
  Dialog dialog = this.dialog;
  // A null helper throws NullPointerException here.
  DeactivationHelper.handleDeactivationResult(z, MnoActivity, BookInfos, dialog);
 }
}
