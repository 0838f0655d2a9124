/*
 * Click handler that closes the annotations side panel by setting the owning panel's mode to
 * CLOSED, whatever its mode was.
 */
package app.reader.panels;

import android.view.View;

import com.ixrovel.android.reader.views.AbstractSidePanel;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class PanelCloseClick implements View.OnClickListener {
    public final ReaderAnnotationsPanel.TabFactory panel;

    public PanelCloseClick(ReaderAnnotationsPanel.TabFactory panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.outer.setMode(AbstractSidePanel.Mode.CLOSED);
    }
}
