package app.annotation.ui;

import android.view.View;
import android.widget.EditText;

import app.ui.ViewUtils2;

public final class ClearCommentClickListener implements View.OnClickListener {
    public final NoteAnnotationView panel;

    public ClearCommentClickListener(NoteAnnotationView noteAnnotationView) {
        this.panel = noteAnnotationView;
    }

    @Override
    public final void onClick(View view) {
        NoteAnnotationView panel = this.panel;
        ViewUtils2.setGone(panel.commentForm);
        EditText commentText = panel.commentText;
        if (commentText != null) {
            commentText.setText("");
        }
        ViewUtils2.setVisible(panel.addCommentButton);
    }
}
