/*
 * Commits the crop area to the page tile loader. It turns off dual-page mode, copies the crop
 * view's four edge percentages into the loader's margins, runs the optional onDone callback, then
 * hides the crop area.
 */
package app.reader.panels;

import android.view.View;

import app.reader.controller.PageTileLoader;

public final class PanelApplyClickListener implements android.view.View.OnClickListener {
    public final ReaderController owner;

    public PanelApplyClickListener(ReaderController readerController) {
        this.owner = readerController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        PageTileLoader pageTileLoader = this.owner.owner;
        pageTileLoader.dualPage = false;
        float leftPercent = this.owner.cropView.getLeftPercent();
        float topPercent = this.owner.cropView.getTopPercent();
        float rightPercent = this.owner.cropView.getRightPercent();
        float bottomPercent = this.owner.cropView.getBottomPercent();
        pageTileLoader.margins.set(leftPercent, topPercent, rightPercent, bottomPercent);
        // onDone is optional; when it is null, the listener goes straight to hiding the crop area.
        if (this.owner.onDone != null) {
            this.owner.onDone.run();
        }
        this.owner.hideCropArea();
    }
}
