/*
 * Pairs a View with an alpha field; construction makes both zero, so transparent.
 */
package animation.view;

import android.view.View;

public class ViewAlphaHolder {

    public final View view;
    public float alpha;

    public ViewAlphaHolder(View view) {
        this.alpha = 0;
        this.view = view;
        this.view.setAlpha(alpha);
    }

}
