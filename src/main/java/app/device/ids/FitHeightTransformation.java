/*
 * Plugs into Glide as a bitmap transformation. The requested output width is ignored, and getId
 * reports a fixed id string.
 */
package app.device.ids;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.content.Context;
import android.graphics.Bitmap;

/**
 *
 * This transformation scales the image to the target height, keeping its aspect ratio
 */
public class FitHeightTransformation extends BitmapTransformation {
    private static final String ID = "FitHeight.com.ixrovel.android.library.util";

    public FitHeightTransformation(final Context context) {
        super(context);
    }

    @Override public Bitmap transform(final BitmapPool pool, final Bitmap toTransform, final int outWidth, final int outHeight) {
        // The scale is target height over source height. For example, 400 over 200 gives 2.0, so a
        // 150x200 bitmap becomes 300x400; the int cast truncates fractional sizes.
        final double scale = (double) outHeight / (double) toTransform.getHeight();
        return Bitmap.createScaledBitmap(toTransform, (int) (toTransform.getWidth() * scale), (int) (toTransform.getHeight() * scale), true);
    }


    @Override public String getId() {
        return ID;
    }
}
