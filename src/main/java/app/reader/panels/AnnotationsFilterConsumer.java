/*
 * Runs after an action on a set of annotations in the annotations panel has finished. If the
 * selected action was a deletion, each item is removed from the panel's annotation store. The
 * current tab is refreshed in every case.
 */
package app.reader.panels;

import app.download.AnnotationDeleteAction;
import com.hw.cookie.ebookreader.model.Annotation;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class AnnotationsFilterConsumer implements Consumer {
    public final ReaderAnnotationsPanel.TabFactory panel;
    /**
     * Holds the action the user chose; only an AnnotationDeleteAction value leads to removals.
     */
    public final AtomicReference selection;
    public final Collection items;

    public AnnotationsFilterConsumer(ReaderAnnotationsPanel.TabFactory panel, AtomicReference selection, Collection items) {
        this.panel = panel;
        this.selection = selection;
        this.items = items;
    }

    @Override
    public final void accept(Object obj) {
        // Called once the deletion was confirmed and done: the reader forgets the annotations, the tab is refilled
        if (selection.get() instanceof AnnotationDeleteAction) {
            for (Object annotation : items) panel.outer.annotations.removeAnnotation((Annotation) annotation);
        }
        // The refresh runs even when nothing was removed, so other actions still redraw the tab.
        panel.outer.refreshCurrentTab();
    }
}
