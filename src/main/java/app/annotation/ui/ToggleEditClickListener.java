/*
 * Click handler that opens a note panel's comment form, the reverse of ClearCommentClickListener:
 * it shows the form, hides the add-comment button and prepares the input field.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import common.AnnotationFactory;

import app.ui.ViewUtils;

public final class ToggleEditClickListener implements View.OnClickListener {
    public final NoteAnnotationView panel;

    public ToggleEditClickListener(NoteAnnotationView noteAnnotationView) {
        this.panel = noteAnnotationView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NoteAnnotationView noteAnnotationView = this.panel;
        TextView submitButton = noteAnnotationView.submitCommentButton;
        if (submitButton != null) {
            EditText commentText = noteAnnotationView.commentText;
            if (commentText != null) {
                // Submit is enabled only when the current text is non-empty according to
                // AnnotationFactory.isEmpty; if either view is missing, this step and the focus
                // request are skipped.
                submitButton.setEnabled(!AnnotationFactory.isEmpty(commentText.getText().toString()));
                noteAnnotationView.commentText.requestFocus();
            }
        }
        ViewUtils.setVisible(noteAnnotationView.commentForm);
        ViewUtils.setGone(noteAnnotationView.addCommentButton);
    }
}
