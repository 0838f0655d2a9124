/*
 * Applies a page snapshot from an Rx stream to a crop view: its bitmap, image bounds, crop bounds
 * and auto-crop flag.
 */
package app.reader.panels;

import android.graphics.Bitmap;

import app.reader.selection.PageSnapshot;

import com.ixrovel.android.reader.views.CropView;
import io.reactivex.rxjava3.functions.Consumer;

public final class CropBitmapConsumer implements Consumer {
    public final CropView cropView;

    public CropBitmapConsumer(CropView cropView2) {
        this.cropView = cropView2;
    }

    @Override
    public final void accept(Object obj) {
        CropView cropView2 = this.cropView;
        PageSnapshot pageSnapshot = (PageSnapshot) obj;
        Bitmap bitmap = pageSnapshot.bitmap;
        // A null bitmap keeps the view's current image, but the bounds and the auto-crop flag
        // below are still overwritten from the snapshot.
        if (bitmap != null) {
            cropView2.setCropBitmap(bitmap);
        }
        cropView2.imageBounds = pageSnapshot.sourceRect;
        cropView2.cropBounds = pageSnapshot.targetRect;
        cropView2.setAutoCrop(pageSnapshot.fullPage);
    }
}
