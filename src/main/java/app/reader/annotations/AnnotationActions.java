/*
 * Routes user actions on annotation list items to the reader. A selection moves the annotation
 * controller to that annotation, and a click opens the collection-arranging dialog for that one
 * annotation. A removal gesture opens the tag metadata dialog. Both dialogs report back through
 * callbacks that hold this object and call notifyChanged.
 */
package app.reader.annotations;

import app.cache.document.Document2;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.SynchroSource;
import app.collections.ui.CollectionArrangeDialog;
import app.collections.ui.MetadataListDialog;
import app.library.adapters.ItemActionListener;
import app.reader.controller.AbstractAnnotationController;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Collections;

public class AnnotationActions implements ItemActionListener {
    public final SynchroSource<Annotation> synchroSource;
    public final MnoActivity activity;
    public final DocumentGroup<Annotation> documentGroup;
    public final AbstractAnnotationController noteManager;
    /**
     * May be null; notifyChanged then does nothing.
     */
    public final Runnable onChanged;

    public AnnotationActions(MnoActivity mnoActivity, SynchroSource<Annotation> synchroSource, DocumentGroup<Annotation> documentGroup, AbstractAnnotationController abstractAnnotationController, Runnable runnable) {
        this.activity = mnoActivity;
        this.synchroSource = synchroSource;
        this.documentGroup = documentGroup;
        this.noteManager = abstractAnnotationController;
        this.onChanged = runnable;
    }

    /**
     * The item is cast to Annotation, so any other Document2 type throws ClassCastException.
     */
    @Override
    public void onItemSelected(Document2 document2) {
        this.noteManager.gotoAnnotation((Annotation) document2);
    }

    @Override
    public void onItemClicked(Document2 document2) {
        Annotation annotation = (Annotation) document2;
        // The dialog works on a one-element set, and the callback keeps the annotation so it can
        // be attached to a newly created collection.
        CollectionArrangeDialog.show(this.activity, this.documentGroup, Collections.singleton(annotation), new AnnotationCallback(this, annotation));
    }

    @Override
    public void onItemRemoved(Document2 document2) {
        // Nothing is deleted here; the annotation's TAG metadata is opened for editing instead.
        MetadataListDialog.showMetadataDialog(this.activity, this.synchroSource, (Annotation) document2, TypeMetadata.TAG, new AnnotationMetadataListener(this));
    }

    public final void notifyChanged() {
        if (this.onChanged != null) {
            this.onChanged.run();
        }
    }
}
