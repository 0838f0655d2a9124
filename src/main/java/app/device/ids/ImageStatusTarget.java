/*
 * Glide target that loads a drawable into an ImageView and reflects the result on a status
 * TextView. On failure it shows the error drawable and passes the status view to
 * ViewUtils.setVisible. On success the superclass sets the drawable and the status view goes to
 * ViewUtils.setGone.
 */
package app.device.ids;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import app.ui.ViewUtils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageStatusTarget extends GlideDrawableImageViewTarget {
    public final TextView statusView;

    public ImageStatusTarget(final ImageView imageView, final TextView statusView) {
        super(imageView);
        this.statusView = statusView;
    }

    /**
     * Skips super and sets errorDrawable itself, so a null error drawable clears the image.
     */
    @Override public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        ImageView image = (ImageView) view;
        image.setImageDrawable(errorDrawable);
        ViewUtils.setVisible(statusView);
    }

    @Override public void onResourceReady(final GlideDrawable resource, final GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        ViewUtils.setGone(statusView);
    }
}
