/*
 * Click handler that asks the presenter to open the captured annotation in the reader for the
 * captured book; both are fixed at construction, so the clicked view has no part in choosing what
 * opens.
 */
package app.annotation.ui;

import android.view.View;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;

public final class ShowAnnotationClickListener implements View.OnClickListener {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;
    public final BookInfos bookInfos;

    public ShowAnnotationClickListener(AnnotationPresenter annotationPresenter, Annotation annotation, BookInfos bookInfos) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.openOnReader(this.annotation, this.bookInfos);
    }
}
