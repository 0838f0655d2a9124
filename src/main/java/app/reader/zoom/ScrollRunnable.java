/*
 * Runnable that later forwards a double tap to the strategy at baseX plus x truncated toward zero.
 * For example, baseX 100 and x 12.7 tap at 112.
 */
package app.reader.zoom;

public final class ScrollRunnable implements Runnable {
   public final PagedScrollStrategy strategy;
   public final int y;
   public final float x;
   public final int baseX;

   public ScrollRunnable(PagedScrollStrategy strategy, int baseX, float x, int y) {
      this.strategy = strategy;
      this.baseX = baseX;
      this.x = x;
      this.y = y;
   }

   @Override
   public final void run() {
      this.strategy.onDoubleTap(this.baseX + (int) this.x, this.y);
   }
}
