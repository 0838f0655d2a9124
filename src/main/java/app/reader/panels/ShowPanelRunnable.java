/*
 * Makes the reader panel's selection editor visible again, undoing the GONE state set by
 * HidePanelRunnable.
 */
package app.reader.panels;

import android.view.View;

public final class ShowPanelRunnable implements Runnable {

  public final ReaderSdkPresenter panel;

  @Override
  public final void run() {
    panel.selectionEditor.setVisibility(View.VISIBLE);
  }

  public ShowPanelRunnable(ReaderSdkPresenter panel) {
    this.panel = panel;
  }
}
