package app.reader.panels;

import android.view.View;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

/** The sync button of the reader's side panel: synchronises the book's annotations with the cloud. */
public final class SyncClickListener implements View.OnClickListener {
    public final ReaderAnnotationsPanel.TabFactory panel;

    public SyncClickListener(ReaderAnnotationsPanel.TabFactory panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.outer.readerMenu.syncCloud();
    }
}
