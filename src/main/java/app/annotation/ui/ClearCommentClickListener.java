/*
 * Click handler that closes a note panel's comment form, discards any typed text and brings back
 * the add-comment button, the reverse of ToggleEditClickListener.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.EditText;

import app.ui.ViewUtils;

public final class ClearCommentClickListener implements View.OnClickListener {
    public final NoteAnnotationView panel;

    public ClearCommentClickListener(NoteAnnotationView noteAnnotationView) {
        this.panel = noteAnnotationView;
    }

    @Override
    public final void onClick(View view) {
        NoteAnnotationView panel = this.panel;
        ViewUtils.setGone(panel.commentForm);
        EditText commentText = panel.commentText;
        // The text field may be absent, so it is cleared only when present.
        if (commentText != null) {
            commentText.setText("");
        }
        ViewUtils.setVisible(panel.addCommentButton);
    }
}
