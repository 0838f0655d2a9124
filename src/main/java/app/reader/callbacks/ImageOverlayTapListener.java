/*
 * Closes the image overlay activity on any tap; cycleEnabled is passed unchanged to the
 * ImageViewTouch tap listener.
 */
package app.reader.callbacks;

import android.graphics.PointF;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageOverlayTapListener extends ImageViewTouch.TapListener {
    public final ImageOverlayActivity activity;

    public ImageOverlayTapListener(ImageOverlayActivity activity, boolean cycleEnabled) {
        super(cycleEnabled);
        this.activity = activity;
    }

    @Override
    public void onTap(PointF event) {
        activity.finish();
    }
}
