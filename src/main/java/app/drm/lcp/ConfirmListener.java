/*
 * Turns a dialog confirmation into a positive authentication result: the accepted value is cast to
 * DialogInterface and next receives true.
 */
package app.drm.lcp;

import android.content.DialogInterface;

import app.drm.lcp.flow.AuthResultListener;

import io.reactivex.rxjava3.functions.Consumer;

public final class ConfirmListener implements Consumer {
 public final AuthResultListener next;

 public ConfirmListener(AuthResultListener AuthResultListener) {
  this.next = AuthResultListener;
 }

 @Override
 public final void accept(Object obj) {
  AuthResultListener AuthResultListener = next;
  // A value that is not a DialogInterface throws ClassCastException, and next is not called.
  DialogInterface dialogInterface = (DialogInterface) obj;
  AuthResultListener.onResult(true);
 }
}
