/*
 * Applies edits made in the metadata dialog by posting the changed annotation as a document
 * update, then refreshing the caller.
 */
package app.reader.annotations;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.collections.ui.MetadataListDialog;

import com.hw.cookie.ebookreader.model.Annotation;

public final class AnnotationMetadataListener implements MetadataListDialog.MetadataChangeListener {
    public final AnnotationActions actions;

    public AnnotationMetadataListener(AnnotationActions annotationActions) {
        this.actions = annotationActions;
    }

    @Override
    public final void onMetadataChanged(Document2 document2) {
        AnnotationActions actions = this.actions;
        // The synchro source must be a GenericDocumentService for this cast; the update is posted
        // before the change notification fires.
        Annotation annotation = (Annotation) document2;
        ((GenericDocumentService) actions.synchroSource).postDocumentUpdate(annotation);
        actions.notifyChanged();
    }
}
