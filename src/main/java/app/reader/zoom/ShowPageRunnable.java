/*
 * Makes the page view's lock view visible when run; unlike HidePageRunnable, it does not touch the
 * lock view's background.
 */
package app.reader.zoom;

import app.ui.ViewUtils;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public final class ShowPageRunnable implements Runnable {
   public final ZoomablePageView pageView;

   public ShowPageRunnable(ZoomablePageView pageView) {
      this.pageView = pageView;
   }

   @Override
   public final void run() {
      ViewUtils.setVisible(this.pageView.lockView);
   }
}
