/*
 * Callback for the vertical scroll strategy that zooms when the presenter returns a rectangle, or
 * null. A rectangle is scaled to fill the view width less page spacing and centered horizontally.
 * Null gives a fixed 1.5 zoom about the pivot. The vertical translation keeps pivotY at the same
 * screen row.
 */
package app.reader.zoom;

import app.model2.PageTile;
import app.reader.controller.AbstractBookPresenter;

import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

import java.util.Objects;

public final class ZoomToPageCallback implements AbstractBookPresenter.Callback2 {
   public final int pivotX;
   public final int pivotY;
   public final VerticalScrollStrategy strategy;
   public final PageTile target;

   public ZoomToPageCallback(VerticalScrollStrategy strategy, PageTile target, int pivotX, int pivotY) {
      this.strategy = strategy;
      this.target = target;
      this.pivotX = pivotX;
      this.pivotY = pivotY;
   }

   @Override
   public final void onResult(Object result) {
      VerticalScrollStrategy strategy = this.strategy;
      PageTile target = this.target;
      int pivotX = this.pivotX;
      int pivotY = this.pivotY;
      PRectangle rect = (PRectangle) result;
      Objects.requireNonNull(strategy);
      if (rect != null) {
         // The target is not checked here, so it must be non-null whenever a rectangle comes back.
         rect.x -= target.left;
         rect.y -= target.top;
      }

      float x = pivotX;
      ZoomablePageView view = strategy.view;
      // Without a rectangle, the horizontal center is the pivot shifted by the view's current
      // horizontal scroll.
      float centerX = x + view.dx;
      float scale;
      if (rect != null) {
         int width = rect.width;
         if (width == 0) {
            width = 1;
         }

         // A view wider than tall reserves four spacings instead of two. For example, a 1920-wide
         // view with spacing 20 and a rectangle 940 wide gives 1840 / 940, about 1.96.
         scale = (float) (view.getWidth() - (strategy.view.getWidth() > strategy.view.getHeight() ? strategy.view.pageSpacing * 4 : strategy.view.pageSpacing * 2)) / width;
         int left = rect.x;
         centerX = width / 2 + left;
      } else {
         scale = 1.5F;
      }

      float translateX = strategy.view.getWidth() * scale / 2.0F - centerX * scale;
      float scrollY = strategy.view.dy;
      float offsetY = pivotY - scrollY;
      // With scrollY 0, pivotY 300 and scale 2, the y translation is 300 - 600 = -300, which keeps
      // row 300 fixed.
      strategy.animateTo(scale, translateX, scrollY + offsetY - offsetY * scale);
   }
}
