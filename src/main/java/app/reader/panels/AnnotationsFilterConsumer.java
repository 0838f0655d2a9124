package app.reader.panels;

import app.download.AnnotationDeleteAction;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class AnnotationsFilterConsumer implements Consumer {
    public final ReaderAnnotationsPanel.TabFactory panel;
    public final AtomicReference selection;
    public final Collection items;

    public AnnotationsFilterConsumer(ReaderAnnotationsPanel.TabFactory panel, AtomicReference selection, Collection items) {
        this.panel = panel;
        this.selection = selection;
        this.items = items;
    }

    @Override
    public final void accept(Object obj) {
        if (!((AnnotationDeleteAction) selection.get()).cancelled) {
            panel.outer.annotationsAdapter.removeItems(items);
        }
        panel.outer.annotationsListener.onAnnotationsChanged();
    }
}
