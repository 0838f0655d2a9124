/*
 * Shows or hides the reader activity's action bar, using the visible flag fixed at construction.
 * It then reapplies the system UI flags so they match the new bar state.
 */
package app.reader.panels;

import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeController;

public final class ToggleActionBarRunnable implements Runnable {

  public final BaseReaderView panel;
  public final boolean visible;

  @Override
  public final void run() {
    BaseReaderView baseReaderView = panel;
    boolean show = visible;
    // The host must be a ReaderChromeController; any other kind of host fails one of the casts.
    ReaderChromeBase chrome = (ReaderChromeBase) baseReaderView.host;
    if (show) {
      ((ReaderChromeController) chrome).activity.showActionBar();
    } else {
      ((ReaderChromeController) chrome).activity.hideActionBar();
    }
    // Runs in both branches, after the bar has changed.
    chrome.applySystemUiFlags();
  }

  public ToggleActionBarRunnable(BaseReaderView panel, boolean visible) {
    this.panel = panel;
    this.visible = visible;
  }
}
