/*
 * Implements ImageViewTouch's e_2 interface and keeps a reference to the image overlay activity it
 * was built with.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Listener for the image overlay's zoom view.
 */
public final class ImageOverlayTouchListener implements ImageViewTouch.e_2 {

    /**
     * Set once in the constructor, so each listener stays bound to one activity.
     */
    public final ImageOverlayActivity activity;

    public ImageOverlayTouchListener(ImageOverlayActivity activity) {
        this.activity = activity;
    }
}
