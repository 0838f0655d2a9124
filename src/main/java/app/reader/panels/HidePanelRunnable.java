/*
 * Flushes the reader panel's pending selection and then hides the selection editor with GONE. It
 * also hides the host's overlay, except for a fixed-layout book that is not in scroll mode.
 */
package app.reader.panels;

import android.view.View;

import app.reader.chrome.ReaderChromeBase;

public final class HidePanelRunnable implements Runnable {

  public final ReaderSdkPresenter panel;

  @Override
  public final void run() {
    BaseReaderView readerView = panel;
    readerView.selectionEditor.flushSelection();
    readerView.selectionEditor.setVisibility(View.GONE);
    // The host must be a ReaderChromeBase for this cast.
    if (!readerView.fixedLayout || readerView.scrollMode) {
      ((ReaderChromeBase) readerView.host).overlayState.hide();
    }
  }

  public HidePanelRunnable(ReaderSdkPresenter panel) {
    this.panel = panel;
  }
}
