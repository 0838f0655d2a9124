/*
 * An animation listener that, when the animation ends, keeps a view where and how the animation
 * left it. It evaluates the animation at its last moment and applies that moment's translation as
 * a scroll offset. It can also hide the view if it had faded, and finally applies an explicit end
 * visibility when one is given.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewAnimationEndListener implements Animation.AnimationListener {
   public final boolean hideWhenFaded;
   public boolean pending;
   public final Integer endVisibility;
   public final View view;
   public final Animation animation;

   public ViewAnimationEndListener(View view, Animation animation, boolean hideWhenFaded, Integer endVisibility) {
      this.view = view;
      this.animation = animation;
      this.hideWhenFaded = hideWhenFaded;
      this.endVisibility = endVisibility;
      this.pending = true;
   }

   @Override
   public void onAnimationRepeat(Animation anim) {
   }

   @Override
   public void onAnimationEnd(Animation anim) {
      // pending makes the end handling run at most once, even if onAnimationEnd fires again.
      if (this.pending) {
         this.pending = false;
         View target = this.view;
         long startTime = this.animation.getStartTime();
         long duration = this.animation.getDuration();
         boolean hide = this.hideWhenFaded;
         Transformation transformation = new Transformation();
         // The transformation is sampled at start time plus duration, the final frame, using the
         // stored animation's timing but the passed animation's values.
         anim.getTransformation(startTime + duration, transformation);
         float[] values = new float[9];
         // Matrix.getValues fills in row-major order, so values[2] and values[5] are the x and y
         // translations; a move of 40 px right becomes scrollTo(-40, 0).
         transformation.getMatrix().getValues(values);
         // Keep the view at the animation's final offset by scrolling its content
         target.scrollTo(-((int)values[2]), -((int)values[5]));
         if (hide) {
            byte visibility = 0;
            // 0 is View.VISIBLE and 8 is View.GONE, so an alpha of 0.5 or less, such as 0.0 after
            // a fade-out, hides the view.
            if (!(transformation.getAlpha() > 0.5F)) {
               visibility = 8;
            }

            target.setVisibility(visibility);
         }

         // A non-null endVisibility is applied last and overrides the fade-based choice.
         Integer finalVisibility = this.endVisibility;
         if (finalVisibility != null) {
            this.view.setVisibility(finalVisibility);
         }

      }
   }

   public void onAnimationStart(Animation anim) {
   }
}
