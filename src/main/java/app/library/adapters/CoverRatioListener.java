/*
 * Once a cover drawable is ready, computes its height-to-width ratio and stores it on the book's
 * lineSpacing field. For a DynamicHeightImageView it also passes the ratio to setRatio.
 */
package app.library.adapters;

import app.device.ids.DrawableCallback;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.view.DynamicHeightImageView;

public final class CoverRatioListener implements DrawableCallback {

    public final BookInfos bookInfos;
    public final ImageView imageView;


    public CoverRatioListener(BookInfos bookInfos, ImageView imageView) {
        this.bookInfos = bookInfos;
        this.imageView = imageView;
    }


    @Override
    public final void onDrawableReady(Drawable drawable) {
        BookInfos b = bookInfos;
        final ImageView callbackImageView = imageView;
        final Rect bounds = drawable.getBounds();
        // Float division keeps the fraction, so 300 wide by 450 high gives 1.5. A zero width gives
        // infinity, or NaN if the height is also zero, rather than an exception.
        float ratio = (float) bounds.height() / bounds.width();
        b.lineSpacing = ratio;
        if (callbackImageView instanceof DynamicHeightImageView) {
            ((DynamicHeightImageView) callbackImageView).setRatio(ratio);
        }
    }
}
