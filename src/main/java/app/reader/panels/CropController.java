/*
 * Shows and hides a crop overlay whose views come from a ViewStub that is inflated on the first
 * showCropArea call and reused after that. cropEnabled tracks whether the overlay is shown. Each
 * toggle also switches the CropView's crop area on or off.
 */
package app.reader.panels;

import android.view.View;
import android.view.ViewStub;

import app.reader.controller.PageTileLoader;
import app.ui.ViewUtils;

import com.ixrovel.android.reader.views.CropView;

public class CropController {
    public final ReaderActivityInterface host;
    public final PageTileLoader owner;
    public final ViewStub stub;
    public View cropContainer;
    public boolean cropEnabled;
    public CropView cropView;

    public CropController(ReaderActivityInterface host, PageTileLoader owner, ViewStub stub) {
        this.host = host;
        this.owner = owner;
        this.stub = stub;
    }

    public void onInflated(View view) {
        throw null;
    }

    /**
     * Uses cropContainer and cropView without null checks, so it expects showCropArea to have run
     * first.
     */
    public void hideCropArea() {
        ViewUtils.setGone(this.cropContainer);
        this.cropView.disableCropArea();
        this.cropEnabled = false;
    }

    public final void showCropArea() {
        // the crop area is inflated on first use
        if (this.cropContainer == null) {
            this.cropContainer = this.stub.inflate();
            onInflated(this.cropContainer);
        }
        ViewUtils.setVisible(this.cropContainer);
        this.cropView.enableCropArea();
        this.cropEnabled = true;
    }
}
