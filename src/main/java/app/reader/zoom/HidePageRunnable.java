/*
 * Hides the page view's lock view when run: the lock view's background is set to null first, then
 * the view is made gone.
 */
package app.reader.zoom;

import app.ui.ViewUtils;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public final class HidePageRunnable implements Runnable {
   public final ZoomablePageView pageView;

   public HidePageRunnable(ZoomablePageView pageView) {
      this.pageView = pageView;
   }

   @Override
   public final void run() {
      ZoomablePageView view = this.pageView;
      ViewUtils.setBackgroundCompat(view.lockView, null);
      ViewUtils.setGone(view.lockView);
   }
}
