/*
 * Closes the crop area without touching the loader's margins or dual-page flag, so unlike the
 * apply button it keeps no crop edits.
 */
package app.reader.panels;

import android.view.View;

public final class PanelCloseClickListener implements android.view.View.OnClickListener {
    public final ReaderController owner;

    public PanelCloseClickListener(ReaderController readerController) {
        this.owner = readerController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        this.owner.hideCropArea();
    }
}
