/*
 * Forwards a finished annotation selection to the panel, which loads the chosen annotations
 * together with the controller's selection observer; cancelling does nothing.
 */
package app.reader.panels;

import app.collections.ui.SelectionController;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

import java.util.Collection;

public class AnnotationSelectionListener implements SelectionController.SelectionCallback<Annotation> {
    public final SelectionController adapter;
    public final ReaderAnnotationsPanel.TabFactory panel;

    public AnnotationSelectionListener(ReaderAnnotationsPanel.TabFactory panel2, SelectionController adapter2) {
        this.panel = panel2;
        this.adapter = adapter2;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelected(Collection<Annotation> collection, boolean z) {
        // The boolean from the callback is ignored, so every selection reaches loadAnnotations
        // whatever its flag.
        this.panel.loadAnnotations(collection, this.adapter.selectionObserver());
    }
}
