/*
 * Ease-out curve (i-1)^5+1 that starts fast and ends slowly; for example, 0 maps to 0, 0.5 to
 * 0.96875 and 1 to 1.
 */
package app.reader.panels;

import android.view.animation.Interpolator;

public class QuinticEaseOutInterpolator implements Interpolator {
    public QuinticEaseOutInterpolator() {}

    @Override
    public float getInterpolation(float i) {
        return (float) (Math.pow(i - 1.0F, 5.0F) + 1.0F);
    }
}
