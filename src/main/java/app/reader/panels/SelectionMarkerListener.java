/*
 * Bundles the annotations tab, its selection controller and its item adapter, so one object can be
 * passed as both a selection marker and an action handler. No methods are defined in the class
 * itself; it only stores the three references given at construction.
 */
package app.reader.panels;

import app.collections.ui.SelectionController;
import app.library.adapters.BaseItemAdapter;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class SelectionMarkerListener implements SelectionController.SelectionMarker, SelectionController.ActionHandler {
    public final ReaderAnnotationsPanel.TabFactory panel;
    public final SelectionController adapter;
    public final BaseItemAdapter model;

    public SelectionMarkerListener(ReaderAnnotationsPanel.TabFactory panel, SelectionController adapter, BaseItemAdapter model) {
        this.panel = panel;
        this.adapter = adapter;
        this.model = model;
    }
}
