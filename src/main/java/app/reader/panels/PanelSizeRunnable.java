/*
 * Deferred task that logs the width of the side panel's view and then sets the panel's offset to
 * the width that belongs to its current mode.
 */
package app.reader.panels;

import android.util.Log;

import com.ixrovel.android.reader.views.AbstractSidePanel;

public final class PanelSizeRunnable implements Runnable {
    public final AbstractSidePanel panel;

    public PanelSizeRunnable(AbstractSidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        Log.i("AbstractSidePanel", "View size: " + panel.view.getWidth());
        panel.setOffset(panel.getWidthFor(panel.mode));
    }
}
