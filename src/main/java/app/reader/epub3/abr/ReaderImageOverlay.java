/*
 * Image overlay that keeps its presenter and copies the highlight presenter's copyEnabled flag at
 * construction. hasEpubUri reports that copy, so later changes to copyEnabled do not reach an
 * existing overlay.
 */
package app.reader.epub3.abr;

import android.graphics.Bitmap;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;

public class ReaderImageOverlay extends ImageOverlayActivity.OverlayImage {
    public final Epub3AbrPresenter abrPresenter;
    public boolean enabled;

    public ReaderImageOverlay(Epub3AbrPresenter readerPresenter, Bitmap bitmap, String name, String uri) {
        super(bitmap, name, uri);
        this.abrPresenter = readerPresenter;
        this.enabled = readerPresenter.highlightPresenter.copyEnabled;
    }

    @Override // com.ixrovel.android.reader.activities.ImageOverlayActivity.OverlayImage
    public boolean hasEpubUri() {
        return this.enabled;
    }
}
