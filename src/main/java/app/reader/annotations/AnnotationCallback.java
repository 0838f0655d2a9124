/*
 * Receives the results of the collection-arranging dialog opened for one annotation. A finished
 * arrangement and a newly created collection both end in AnnotationActions.notifyChanged.
 */
package app.reader.annotations;

import app.eula.MathUtils;
import app.cache.synchro.CollectionTree;
import app.collections.ui.CollectionArrangeDialog;
import app.metadata.model.CollectionMetadata;

import com.hw.cookie.ebookreader.model.Annotation;

import java.util.List;

public class AnnotationCallback implements CollectionArrangeDialog.ArrangeListener {
    public final AnnotationActions actions;
    public final Annotation annotation;

    public AnnotationCallback(AnnotationActions annotationActions, Annotation annotation) {
        this.actions = annotationActions;
        this.annotation = annotation;
    }

    /**
     * Interim changes trigger nothing; only onArranged and onCreated notify.
     */
    @Override
    public void onChanged() {
    }

    /**
     * The before and after lists are not inspected; any completed arrangement just triggers a
     * refresh.
     */
    @Override
    public void onArranged(List<CollectionMetadata> before, List<CollectionMetadata> after) {
        this.actions.notifyChanged();
    }

    @Override
    public void onCreated(CollectionMetadata collectionMetadata) {
        AnnotationActions actions = this.actions;
        Annotation annotation = this.annotation;
        // The attach needs the document group to be a CollectionTree and only runs when canAttach
        // allows it; notifyChanged runs either way.
        if (MathUtils.DialogHelper.canAttach(annotation)) {
            ((CollectionTree) actions.documentGroup).attachDocument(collectionMetadata, annotation);
        }
        actions.notifyChanged();
    }
}
