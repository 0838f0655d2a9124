/*
 * Runnable that finishes the dialog host's activity when run.
 */
package app.drm.lcp;

import app.device.ids.DialogHost;

public final class FinishActivityRunnable implements Runnable {
 public final DialogHost host;

 public FinishActivityRunnable(DialogHost DialogHost) {
  this.host = DialogHost;
 }

 @Override
 public final void run() {
  host.getActivity().finish();
 }
}
