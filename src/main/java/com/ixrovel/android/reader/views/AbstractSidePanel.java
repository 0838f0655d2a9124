/*
 * Holds a side panel's view stub, view, mode and listener, and places the panel horizontally by
 * shifting its layout margins.
 */
package com.ixrovel.android.reader.views;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

/**
 * Describe a side panel.
 */
public abstract class AbstractSidePanel {
  /**
   * A listener for side panel events.
   */
  public interface PanelListener {
  }

  /**
   * Describe the mode of the panel.
   */
  public enum Mode {
    CLOSED, OPENED, PINNED, REDUCED
  }

  public Context context;
  public PanelListener listener;
  public View view;
  public ViewStub viewStub;
  public Mode mode;
  public boolean visible;

  public AbstractSidePanel(ViewStub viewStub) {
    this.context = viewStub.getContext();
    this.viewStub = viewStub;
  }

  /**
   * Needs view to be set. A null mode or CLOSED gives the full width, REDUCED gives the width
   * minus 48 px (a 300 px panel gives 252), and OPENED and PINNED give 0.
   */
  public final int getWidthFor(Mode mode) {
    if (mode == null) return view.getWidth();
    switch (mode) {
      case REDUCED:
        return view.getWidth() - 48;
      case CLOSED:
        return view.getWidth();
      default:
        return 0;
    }
  }

  public void setOffset(int px) {
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) lp;
      // A left margin of px with a right margin of -px moves the view px to the right without
      // changing its width.
      fp.setMargins(px, 0, -px, 0);
      fp.gravity = Gravity.TOP | Gravity.LEFT;
      view.setLayoutParams(fp);
    } else {
      Log.w(AbstractSidePanel.class.getSimpleName(), "Can't position the view: invalid layout params!");
    }

    // The view is hidden once it is shifted by its full width or more. A smaller offset doesn't
    // make it visible again.
    if (px >= view.getWidth()) {
      view.setVisibility(View.INVISIBLE);
    }
  }

  public boolean isOpen() {
    // A null view counts as closed, whatever the mode.
    return (view != null) && (mode == Mode.OPENED || mode == Mode.PINNED);
  }

  public boolean isPinned() {
    return mode == Mode.PINNED;
  }
}
