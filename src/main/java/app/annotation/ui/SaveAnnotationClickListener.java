/*
 * Saves edits from the note annotation panel: the title field always replaces the annotation
 * title, the contents field is copied only for text annotations, the annotation is persisted
 * through the annotation service, and the activity ends with result 1.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.EditText;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;

public final class SaveAnnotationClickListener implements View.OnClickListener {
    public final NoteAnnotationView panel;
    public final AnnotationPresenter presenter;

    public SaveAnnotationClickListener(NoteAnnotationView noteAnnotationView, AnnotationPresenter annotationPresenter) {
        this.panel = noteAnnotationView;
        this.presenter = annotationPresenter;
    }

    @Override
    public final void onClick(View view) {
        NoteAnnotationView panel = this.panel;
        DocumentInfosBinder presenter = this.presenter;
        Annotation annotation = (Annotation) panel.document;
        EditText titleEdit = panel.titleField;
        EditText contentEdit = panel.noteContents;
        annotation.setTitle(titleEdit.getText().toString());
        // Annotations of any other content type keep their existing content; only their title is
        // taken from the panel.
        if (annotation.getContentType() == ContentType.TEXT) {
            annotation.contentText = contentEdit.getText().toString();
        }
        ((app.annotation.service.AnnotationServiceImpl) presenter.synchroStateProvider).persistAnnotation(annotation);
        // The result is set before finish so the calling activity receives it.
        presenter.activity.setResult(1);
        presenter.activity.finish();
    }
}
