package app.reader.zoom;

import app.ui.ViewUtils2;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public final class HidePageRunnable implements Runnable {
   public final ZoomablePageView pageView;

   public HidePageRunnable(ZoomablePageView pageView) {
      this.pageView = pageView;
   }

   @Override
   public final void run() {
      ZoomablePageView view = this.pageView;
      ViewUtils2.setBackgroundCompat(view.lockView, null);
      ViewUtils2.setGone(view.lockView);
   }
}
