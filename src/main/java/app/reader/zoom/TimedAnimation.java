package app.reader.zoom;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public abstract class TimedAnimation implements Runnable {
   public final long endTime;
   public final long startTime;
   public boolean running;
   /** Set by a step that can go no further: the animation ends before its end time. */
   public boolean stopped;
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

   /** The animation is over (its end time passed, or it stopped). */
   public void onFinished() {
   }
}
