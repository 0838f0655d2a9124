/*
 * Dialog button listener that forwards a negative click to the fragment's listener, cast to
 * PassphraseCancelListener; a listener of any other type throws ClassCastException.
 */
package app.drm.lcp;

import android.content.DialogInterface;

public final class PassphraseNegativeListener implements DialogInterface.OnClickListener {
 public final PassphraseDialogFragment fragment;

 public PassphraseNegativeListener(PassphraseDialogFragment PassphraseDialogFragment) {
  this.fragment = PassphraseDialogFragment;
 }

 @Override
 public final void onClick(DialogInterface dialogInterface, int i) {
  PassphraseDialogFragment passphraseDialogFragment = fragment;
  ((PassphraseCancelListener) passphraseDialogFragment.listener).onNegativeClick(passphraseDialogFragment);
 }
}
