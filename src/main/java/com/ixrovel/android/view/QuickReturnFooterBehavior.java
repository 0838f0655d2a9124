/*
 * Slides the attached view down by its own height once nested vertical scrolling in one direction
 * adds up to more than that height, and slides it back when scrolling reverses. onNestedPreScroll
 * keeps a running offset, and when the direction flips it cancels any running animation and resets
 * the offset to zero. hide and show each run a 200 ms translation and set a pending flag so the
 * same animation is not started twice. A cancelled hide starts show unless one is pending, and a
 * cancelled show starts hide, so the cancel in onNestedPreScroll can trigger the opposite
 * animation.
 */
package com.ixrovel.android.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {
   /**
    * Static, so one interpolator is shared by every instance of the behavior.
    */
   public static final Interpolator interpolator = new FastOutSlowInInterpolator();
   /**
    * Sum of dy since the last change of scroll direction: positive while scrolling down, negative
    * while scrolling up.
    */
   public int scrollOffset;
   public boolean hidePending;
   public boolean showPending;

   public QuickReturnFooterBehavior(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   public void hide(final View view) {
      hidePending = true;
      // Moving down by the view's full height puts a bottom-anchored footer just below the visible
      // area.
      ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(interpolator).setDuration(200);

      animator.setListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animator) {
            // Clearing the flag before calling show lets a later hide start again.
            QuickReturnFooterBehavior.this.hidePending = false;
            if (!QuickReturnFooterBehavior.this.showPending) {
               QuickReturnFooterBehavior.this.show(view);
            }
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            QuickReturnFooterBehavior.this.hidePending = false;
            // INVISIBLE rather than GONE, so the view keeps its place in the layout while hidden.
            view.setVisibility(View.INVISIBLE);
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
         }
         @Override
         public void onAnimationStart(Animator animator) {
         }
      });

      animator.start();
   }

   @Override
   public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
      // 2 is the vertical scroll axis flag, so only vertical nested scrolls are followed.
      return (nestedScrollAxes & 2) != 0;
   }

   @Override
   public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
      // Direction reversal: with offset -30 and dy 5, the animation is cancelled and the offset
      // restarts at 0, becoming 5 below.
      if ((dy > 0 && this.scrollOffset < 0) || (dy < 0 && this.scrollOffset > 0)) {
         child.animate().cancel();
         this.scrollOffset = 0;
      }

      this.scrollOffset += dy;
      // With a 56 px footer, hiding starts once the offset passes 56. Showing needs only a
      // negative offset, so any upward scroll after a reset shows it at once.
      if (this.scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hidePending) {
         hide(child);
      } else if (this.scrollOffset < 0 && (child.getVisibility() == View.GONE || child.getVisibility() == View.INVISIBLE)
            && !showPending) {
         show(child);
      }
   }

   public void show(final View view) {
      showPending = true;
      // Returns the view to its laid-out position with the same timing as hide.
      ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator).setDuration(200);

      animator.setListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animator) {
            QuickReturnFooterBehavior.this.showPending = false;
            if (!QuickReturnFooterBehavior.this.hidePending) {
               QuickReturnFooterBehavior.this.hide(view);
            }
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            QuickReturnFooterBehavior.this.showPending = false;
         }

         @Override
         public void onAnimationRepeat(Animator animator) {

         }

         @Override
         public void onAnimationStart(Animator animator) {
            // Made visible when the animation starts, so the slide back in can be seen.
            view.setVisibility(View.VISIBLE);
         }
      });
      animator.start();
   }
}
