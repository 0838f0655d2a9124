/*
 * Asks the reader controller, reached through the annotation controller, to show the popup for one
 * annotation when the task runs.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Annotation;

public final class ShowAnnotationTask implements Runnable {
    public final AbstractAnnotationController task;
    public final Annotation annotation;

    public ShowAnnotationTask(AbstractAnnotationController task, Annotation annotation) {
        this.task = task;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        this.task.getReaderController().showAnnotationPopup(this.annotation);
    }
}
