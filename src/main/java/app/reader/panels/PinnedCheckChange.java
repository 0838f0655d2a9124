/*
 * Pin toggle listener for the annotations side panel. Checking the toggle pins the panel;
 * unchecking it leaves the panel open but unpinned.
 */
package app.reader.panels;

import android.widget.CompoundButton;

import com.ixrovel.android.reader.views.AbstractSidePanel;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class PinnedCheckChange implements CompoundButton.OnCheckedChangeListener {
    public final ReaderAnnotationsPanel.TabFactory panel;

    public PinnedCheckChange(ReaderAnnotationsPanel.TabFactory panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the button's own state rather than the isChecked argument; in the normal callback
        // both already hold the new state.
        panel.outer.setMode(buttonView.isChecked() ? AbstractSidePanel.Mode.PINNED : AbstractSidePanel.Mode.OPENED);
    }
}
