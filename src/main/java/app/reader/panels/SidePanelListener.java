/*
 * Side panel listener that stores a reader view and a view and adds no behaviour of its own.
 */
package app.reader.panels;

import android.view.View;

import com.ixrovel.android.reader.views.AbstractSidePanel;

public final class SidePanelListener implements AbstractSidePanel.PanelListener {
    public final BaseReaderView readerView;
    public final View view;

    public SidePanelListener(BaseReaderView readerView, View view) {
        this.readerView = readerView;
        this.view = view;
    }
}
