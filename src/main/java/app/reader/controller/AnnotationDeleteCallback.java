/*
 * Receives the boolean result of a delete. It always clears the highlight selection and redraws
 * annotations, and only on true does it remove the held annotations from the controller and its
 * pages.
 */
package app.reader.controller;

import java.util.Set;
import io.reactivex.rxjava3.functions.Consumer;

public final class AnnotationDeleteCallback implements Consumer {
    public final AbstractAnnotationController controller;
    public final Set annotations;

    public AnnotationDeleteCallback(AbstractAnnotationController abstractAnnotationController, Set set) {
        this.controller = abstractAnnotationController;
        this.annotations = set;
    }

    @Override
    public final void accept(Object obj) {
        AbstractAnnotationController abstractAnnotationController = this.controller;
        Set set = this.annotations;
        Boolean bool = (Boolean) obj;
        abstractAnnotationController.getHighlightPresenter().clearSelection();
        // False leaves the set and the page models untouched.
        if (bool.booleanValue()) {
            abstractAnnotationController.onAnnotationsDeleted(set);
        }
        abstractAnnotationController.reader.invalidateAnnotations();
    }
}
