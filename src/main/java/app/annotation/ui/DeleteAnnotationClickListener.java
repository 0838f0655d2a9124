/*
 * Click handler that passes the annotation captured at construction to the presenter's
 * openDrawNote on every click, regardless of which view was clicked.
 */
package app.annotation.ui;

import android.view.View;

import com.hw.cookie.ebookreader.model.Annotation;

public final class DeleteAnnotationClickListener implements View.OnClickListener {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;

    public DeleteAnnotationClickListener(AnnotationPresenter annotationPresenter, Annotation annotation) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.openDrawNote(this.annotation);
    }
}
