/*
 * Consumer that dismisses whatever dialog it receives, using the stored activity and the shared
 * dialog helper; the helper field is only checked for null and is otherwise unused.
 */
package app.drm.lcp;

import app.eula.MathUtils;

import android.content.DialogInterface;

import io.reactivex.rxjava3.functions.Consumer;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Objects;

public final class DismissListener implements Consumer {
 
 public final DeactivationHelper helper;
 
 public final MnoActivity activity;

 public DismissListener(DeactivationHelper DeactivationHelper, MnoActivity MnoActivity) {
  this.helper = DeactivationHelper;
  this.activity = MnoActivity;
 }

 @Override
 public final void accept(Object obj) {
  // A value that is not a DialogInterface throws ClassCastException here, before the helper null
  // check.
  DialogInterface dialogInterface = (DialogInterface) obj;
  DeactivationHelper DeactivationHelper = helper;
  MnoActivity MnoActivity = activity;
  Objects.requireNonNull(DeactivationHelper);
  MathUtils.DialogHelper.dismissDialog(MnoActivity, dialogInterface);
 }
}
