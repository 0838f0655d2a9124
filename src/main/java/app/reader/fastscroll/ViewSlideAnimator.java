/*
 * Slides a view horizontally, animating its translationX over 200 ms from the last target value to
 * a new one.
 */
package app.reader.fastscroll;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewSlideAnimator {
    public float translationX = 0.0f;
    public final View view;

    public ViewSlideAnimator(View view) {
        this.view = view;
        view.setTranslationX(0.0f);
    }

    /**
     * A target equal to the last one does nothing. The target is stored at once, so a call made
     * during an animation starts from that stored target, not from where the view is drawn.
     */
    public void slideTo(float to) {
        float from = this.translationX;
        if (to != from) {
            ObjectAnimator slide = ObjectAnimator.ofFloat(this.view, "translationX", new float[]{from, to});
            slide.setDuration(200);
            slide.start();
            this.translationX = to;
        }
    }
}
