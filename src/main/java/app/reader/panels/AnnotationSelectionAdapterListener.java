/*
 * Reacts to a collection-arrange dialog for an annotation list that is in selection mode.
 * Arranging leaves selection mode and redraws the adapter, while a plain change only leaves
 * selection mode. A newly created collection receives the stored selected set through the panel.
 */
package app.reader.panels;

import app.library.adapters.AnnotationAdapter2;
import app.collections.ui.CollectionArrangeDialog;
import app.metadata.model.CollectionMetadata;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

import java.util.List;
import java.util.Set;

public class AnnotationSelectionAdapterListener implements CollectionArrangeDialog.ArrangeListener {
    public final AnnotationAdapter2 adapter;
    public final ReaderAnnotationsPanel.TabFactory panel;
    /**
     * Raw set handed on as is to the panel when a collection is created; this listener never reads
     * it itself.
     */
    public final Set selected;

    public AnnotationSelectionAdapterListener(ReaderAnnotationsPanel.TabFactory panel2, AnnotationAdapter2 adapter2, Set set) {
        this.panel = panel2;
        this.adapter = adapter2;
        this.selected = set;
    }

    @Override
    public void onArranged(List<CollectionMetadata> list, List<CollectionMetadata> list2) {
        this.adapter.selectionHelper.exitSelectionMode();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onChanged() {
        this.adapter.selectionHelper.exitSelectionMode();
    }

    @Override
    public void onCreated(CollectionMetadata collection) {
        // Passes the adapter's selection helper along with the set and the new collection, so the
        // panel gets both the items and the helper in one call.
        this.panel.addToCollection(this.selected, collection, this.adapter.selectionHelper);
    }
}
