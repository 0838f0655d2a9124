/*
 * Receives a drawable once it has been produced, through a single callback.
 */
package app.device.ids;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    /**
     * Call back drawable
     */
    void onDrawableReady(Drawable result);
}
