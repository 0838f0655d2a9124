/*
 * Receives the text typed as an annotation's title. When it differs from the current title, it
 * stores the new title and queues a save task on the reader under the name RefreshPage.
 */
package app.reader.panels;

import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AnnotationSaveTask;
import app.ui.StringCallback;

import com.hw.cookie.ebookreader.model.Annotation;

public final class AnnotationTitleCallback implements StringCallback {
    public final BaseReaderView presenter;
    public final Annotation annotation;

    public AnnotationTitleCallback(BaseReaderView presenter, Annotation annotation) {
        this.presenter = presenter;
        this.annotation = annotation;
    }

    @Override
    public final void onResult(String str) {
        // Comparing first means an unchanged title queues no save task.
        if (!str.equals(annotation.title)) {
            annotation.setTitle(str);
            AbstractAnnotationController controller = presenter.annotationController;
            controller.reader.executeTask("RefreshPage", new AnnotationSaveTask(controller, annotation));
        }
    }
}
