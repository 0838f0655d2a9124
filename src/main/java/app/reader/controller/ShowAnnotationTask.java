package app.reader.controller;

import com.hw.cookie.ebookreader.model.Annotation;

public final class ShowAnnotationTask implements Runnable {
    public final AbstractAnnotationController.AnnotationRunnable task;
    public final Annotation annotation;

    public ShowAnnotationTask(AbstractAnnotationController.AnnotationRunnable task, Annotation annotation) {
        this.task = task;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        this.task.this$0.getReaderController().showAnnotation(this.annotation, this.task.this$0.getBookReader().getDocument());
    }
}
