/*
 * Persists an annotation, then brings the in-memory set and the view up to date. Saving runs
 * first, so the book and owner fields are stamped before replaceAnnotation stores the object.
 * After that, the reader refreshes its annotations.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Annotation;

public class AnnotationSaveTask implements Runnable {
    public final AbstractAnnotationController controller;
    public final Annotation annotation;

    public AnnotationSaveTask(AbstractAnnotationController abstractAnnotationController, Annotation annotation) {
        this.controller = abstractAnnotationController;
        this.annotation = annotation;
    }

    public void run() {
        AbstractAnnotationController abstractAnnotationController = this.controller;
        Annotation annotation = this.annotation;
        abstractAnnotationController.saveAnnotation(annotation);
        abstractAnnotationController.replaceAnnotation(annotation);
        this.controller.reader.refreshAnnotations();
    }
}
