/*
 * Reactive callback that takes an annotation and asks the presenter's annotation activity view to
 * open it, with null as the second argument. The item arrives untyped and is cast, so a
 * non-Annotation value throws ClassCastException.
 */
package app.reader.panels;

import com.hw.cookie.ebookreader.model.Annotation;

import io.reactivex.rxjava3.functions.Consumer;

import app.reader.controller.AbstractBookPresenter;

public final class AnnotationConsumer implements Consumer {
    public final AbstractBookPresenter presenter;

    public AnnotationConsumer(AbstractBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        Annotation annotation = (Annotation) obj;
        ((AnnotationActivityView) ((AbstractBookPresenter) presenter).getAnnotationActivityView()).openAnnotation(annotation, null);
    }
}
