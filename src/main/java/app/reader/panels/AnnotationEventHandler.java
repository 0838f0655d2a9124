/*
 * Default listener for annotations opened through AnnotationActivityView, acting on its owner's
 * annotationManager. Removing deletes the annotation outright, except for a highlight with note
 * content, where only the note content is cleared through the session. Saving adds an annotation
 * the manager does not know yet to both the manager and the current page model, then persists it,
 * refreshes the reader and pushes the page model. Cancel does nothing.
 */
package app.reader.panels;

import com.hw.cookie.ebookreader.model.Annotation;

import app.annotation.service.AnnotationServiceImpl;
import app.page.model.PageModel;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.ReaderComponent;
import timber.log.Timber;

public class AnnotationEventHandler implements AbstractAnnotationController.AnnotationListener {

    public final AnnotationActivityView owner;

    public AnnotationEventHandler(AnnotationActivityView view) {
        this.owner = view;
    }

    @Override
    public void onRemove(Annotation annotation) {
        // Example: a bookmark is deleted, and so is a highlight with an empty content type; a
        // highlight with a text note keeps its highlight and loses only the note.
        if (!annotation.isHighlight() || annotation.getContentType().isEmpty()) {
            this.owner.annotationManager.deleteAnnotation(annotation);
        } else {
            ReaderComponent annotationManager = this.owner.annotationManager;
            ((AnnotationServiceImpl) annotationManager.getSession()).clearNoteContent(annotation);
            annotationManager.reader.pushCurrentPageModel();
        }
    }

    @Override
    public void onSave(Annotation annotation) {
        AbstractAnnotationController manager = this.owner.annotationManager;
        Timber.Tree logger = Timber.asTree();
        logger.d("Add annotation if needed: " + annotation, new Object[0]);
        // An annotation counts as new when it has no id or is missing from the manager's list, and
        // only then is it added.
        if (!(annotation.id != null && manager.annotations.contains(annotation))) {
            manager.replaceAnnotation(annotation);
            PageModel pageModel = manager.reader.getCurrentPageModel();
            if (pageModel != null) {
                pageModel.addAnnotation(annotation);
            } else {
                logger.w("Ici pageModel est null!!");
            }
        }
        // Saving, refreshing and pushing run for both new and existing annotations.
        manager.saveAnnotation(annotation);
        manager.getReaderController().refresh();
        manager.reader.pushCurrentPageModel();
    }

    @Override
    public void onCancel(Annotation annotation) {
    }
}
