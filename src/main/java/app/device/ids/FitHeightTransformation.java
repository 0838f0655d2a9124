package app.device.ids;

import a.f.a.o.h.k.b_2;
import a.f.a.o.j.d.d_2;

import android.content.Context;
import android.graphics.Bitmap;

/**
 *
 * This transformation scales the image to the target height, keeping its aspect ratio
 */
public class FitHeightTransformation extends d_2 {
    private static final String ID = "FitHeight.com.ixrovel.android.library.util";

    public FitHeightTransformation(final Context context) {
        super(context);
    }

    @Override public Bitmap b(final b_2 pool, final Bitmap toTransform, final int outWidth, final int outHeight) {
        final double scale = (double) outHeight / (double) toTransform.getHeight();
        return Bitmap.createScaledBitmap(toTransform, (int) (toTransform.getWidth() * scale), (int) (toTransform.getHeight() * scale), true);
    }


    @Override public String getId() {
        return ID;
    }
}
