package app.reader.zoom;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public abstract class TimedAnimation implements Runnable {
   public final long endTime;
   public final long startTime;
   public boolean running;
   public ZoomablePageView pageView;

   public TimedAnimation(ZoomablePageView pageView, long duration) {
      this.pageView = pageView;
      long now = System.currentTimeMillis();
      this.startTime = now;
      this.endTime = now + duration;
   }

   @Override
   public void run() {
      this.pageView.invalidate();
   }

   public void onStart() {
   }

   public abstract void step(long time, double fraction);
}
