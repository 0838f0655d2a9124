/*
 * Callback for the horizontal scroll strategy that zooms the current page once the presenter
 * returns a rectangle. With a rectangle, the scale makes that rectangle fill the view width, less
 * the page spacing on both sides. With null, it zooms 1.5 times the current page scale around the
 * tap offset. The vertical shift keeps the tapped row in place and then stops the zoomed page from
 * leaving a gap at the top or bottom before animating.
 */
package app.reader.zoom;

import app.eula.MathUtils.DialogHelper;
import app.model2.PageTile;
import app.reader.controller.AbstractBookPresenter;

import android.util.Log;

import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

import java.util.Objects;

public final class HorizontalZoomCallback implements AbstractBookPresenter.Callback2 {
   public final PageOffset callback;
   public final PagedScrollStrategy strategy;
   public final PageTile target;

   public HorizontalZoomCallback(PagedScrollStrategy strategy, PageTile target, PageOffset callback) {
      this.strategy = strategy;
      this.target = target;
      this.callback = callback;
   }

   @Override
   public final void onResult(Object result) {
      PagedScrollStrategy strategy = this.strategy;
      PageTile target = this.target;
      PageOffset offset = this.callback;
      PRectangle rect = (PRectangle) result;
      Objects.requireNonNull(strategy);
      Log.i("HorizontalScrollStrategy", "Result: " + rect);
      // A null target skips the zoom entirely.
      if (target != null) {
         if (rect != null) {
            // Converts the rectangle from tile coordinates to page-relative ones by subtracting
            // the tile origin; the caller's object is changed in place.
            rect.x -= target.left;
            rect.y -= target.top;
         }

         ZoomablePageView view = strategy.view;
         if (view.presenter == null) {
            Log.w("HorizontalScrollStrategy", "zoomTo should not be called. Presenter is null");
         } else {
            float pageScale = strategy.getPageScale(view.currentPage);
            ZoomablePageView pageView = strategy.view;
            PRectangle pageRect = pageView.presenter.getPageRect(pageView.currentPage, null);
            ZoomablePageView tileView = strategy.view;
            PageState tile = tileView.getPageData(tileView.currentPage);
            Log.i("HorizontalScrollStrategy", "Zoom to: " + rect);
            float zoomFactor;
            float scale;
            int centerX;
            // The clamp keeps the visible window, pageWidth / 1.5 wide, inside the page. For
            // example, with pageWidth 900, halfVisible is 300, and an offsetX of 100 becomes a
            // center of 300.
            if (rect == null) {
               zoomFactor = 1.5F;
               int pageWidth = pageRect.width;
               scale = pageScale * 1.5F;
               int offsetX = offset.offsetX;
               int halfVisible = (int) (pageWidth / 1.5F) / 2;
               centerX = DialogHelper.clamp(offsetX, halfVisible, pageWidth - halfVisible);
            } else {
               int width = rect.width;
               // A zero width is replaced by 1 so the division below stays finite.
               if (width == 0) {
                  width = 1;
               }

               // For example, a view 1080 wide with spacing 20 and a rectangle 520 wide gives 1040
               // / 520 = 2.0. zoomFactor is that scale relative to the current page scale.
               scale = (float) (strategy.view.getWidth() - strategy.view.pageSpacing * 2) / width;
               int left = rect.x;
               centerX = width / 2 + left;
               zoomFactor = scale / pageScale;
            }

            float pageHeight;
            PRectangle scaledRect = new PRectangle(0, 0, (int) (pageRect.width * zoomFactor), (int) ((pageHeight = pageRect.height) * zoomFactor));
            // The pivot is the tap height measured from the page's vertical center. Subtracting
            // pivot * zoomFactor keeps that row fixed on screen.
            float pivotY = offset.offsetY - pageHeight / 2.0F;
            float translateY = tile.offsetY + pivotY - pivotY * zoomFactor;
            // Places centerX at the horizontal middle of the scaled page.
            float translateX = scaledRect.width / 2 - centerX * zoomFactor;
            ZoomablePageView heightView = strategy.view;
            float center = heightView.getHeight() / 2 + heightView.dy + translateY;
            int scaledHeight = scaledRect.height;
            float top = center - scaledHeight / 2;
            // keep the zoomed page inside the view vertically
            if (scaledHeight <= heightView.getHeight()) {
               translateY = 0.0F;
            } else {
               // If the zoomed top edge would sit below the view's top, the page is pulled up by
               // that gap. If its bottom would end above the view's bottom, it is pushed down by
               // that amount.
               if (top > 0.0F) {
                  translateY -= top;
               }

               float bottom = top + scaledRect.height;
               if (bottom < heightView.getHeight()) {
                  translateY -= bottom - heightView.getHeight();
               }
            }

            strategy.animateTo(scale, translateX, 0.0F, translateY);
         }
      }

   }
}
