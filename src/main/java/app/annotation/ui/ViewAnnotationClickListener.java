/*
 * Click handler that builds a lookup intent from the annotation's title through the helper's
 * createLookupIntent and starts it from the presenter's activity. The title is read at click time,
 * so a title set on the annotation after this listener was created is the one looked up.
 */
package app.annotation.ui;

import android.content.Intent;
import android.view.View;

import com.hw.cookie.ebookreader.model.Annotation;

import app.eula.MathUtils;

public final class ViewAnnotationClickListener implements View.OnClickListener {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;

    public ViewAnnotationClickListener(AnnotationPresenter annotationPresenter, Annotation annotation) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(View view) {
        DocumentInfosBinder presenter = this.presenter;
        Annotation annotation = this.annotation;
        Intent intent = MathUtils.DialogHelper.createLookupIntent(presenter.activity, annotation.title);
        presenter.activity.startActivity(intent);
    }
}
