/*
 * Dialog button handler that deletes one annotation: it saves the reader's current position on the
 * book presenter, then asks the presenter's annotation manager to delete the annotation it was
 * built with.
 */
package app.reader.panels;

import android.content.DialogInterface;

import com.hw.cookie.ebookreader.model.Annotation;

import app.reader.controller.AbstractBookPresenter;

public final class AnnotationDeleteListener implements DialogInterface.OnClickListener {
    public final BaseReaderView readerView;
    public final Annotation annotation;

    public AnnotationDeleteListener(BaseReaderView readerView, Annotation annotation) {
        this.readerView = readerView;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BaseReaderView readerView = this.readerView;
        Annotation annotation = this.annotation;
        AbstractBookPresenter bookPresenter = readerView.bookPresenter;
        bookPresenter.saveCurrentPosition();
        bookPresenter.getAnnotationManager().deleteAnnotation(annotation);
    }
}
