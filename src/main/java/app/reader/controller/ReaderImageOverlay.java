/*
 * An overlay image tied to the presenter; hasEpubUri answers with the flag captured at
 * construction.
 */
package app.reader.controller;

import android.graphics.Bitmap;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;

public class ReaderImageOverlay extends ImageOverlayActivity.OverlayImage {
    public final AbstractBookPresenter controller;
    /**
     * Read once in the constructor, so later changes to copyEnabled are not reflected.
     */
    public boolean darkMode;

    public ReaderImageOverlay(AbstractBookPresenter abstractBookPresenter, Bitmap bitmap, String str, String str2) {
        super(bitmap, str, str2);
        this.controller = abstractBookPresenter;
        this.darkMode = abstractBookPresenter.highlightPresenter.copyEnabled; // the book's copy permission, as its twin epub3.abr.ReaderImageOverlay reads it
    }

    @Override
    public boolean hasEpubUri() {
        return this.darkMode;
    }
}
