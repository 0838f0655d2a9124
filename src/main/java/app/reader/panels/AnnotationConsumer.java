package app.reader.panels;

import com.hw.cookie.ebookreader.model.Annotation;

import io.reactivex.rxjava3.functions.Consumer;

import reader.core.PresenterBase;

public final class AnnotationConsumer implements Consumer {
    public final PresenterBase presenter;

    public AnnotationConsumer(PresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        Annotation annotation = (Annotation) obj;
        ((AnnotationActivityView) ((AbstractBookPresenter) presenter).holder.activityView).openAnnotation(annotation, null);
    }
}
