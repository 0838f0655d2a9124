/*
 * Click handler that saves the text typed in a note panel as a new comment on the panel's
 * annotation, then refreshes that annotation's comment list and count. It closes the form, creates
 * a discussion record for the annotation, stores it and queues it for sync, then saves the comment
 * against that record and the current account. The text field is emptied at the end whether or not
 * anything was saved.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.document.model.CommentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import app.cache.document.DocumentCopy;
import app.cache.document.DocumentSummary;
import app.cache.synchro.CommentServiceImpl;
import app.metadata.cache.DiscussionDao;
import app.ui.ViewUtils;

public final class SaveCommentClickListener implements View.OnClickListener {
    public final NoteAnnotationView panel;
    public final AnnotationPresenter presenter;

    public SaveCommentClickListener(NoteAnnotationView noteAnnotationView, AnnotationPresenter annotationPresenter) {
        this.panel = noteAnnotationView;
        this.presenter = annotationPresenter;
    }

    @Override
    public final void onClick(View view) {
        NoteAnnotationView panel = this.panel;
        AnnotationPresenter presenter = this.presenter;
        // The form closes before any saving, so it closes even when no annotation is attached.
        ViewUtils.setGone(panel.commentForm);
        ViewUtils.setVisible(panel.addCommentButton);
        Annotation annotation = (Annotation) panel.document;
        EditText commentText = panel.commentText;
        RecyclerView commentsList = panel.commentsList;
        TextView commentCountView = panel.commentCount;
        View commentForm = panel.commentForm;
        // With no annotation nothing is saved, but the text is still cleared below.
        if (annotation != null) {
            String text = commentText.getText().toString();
            Integer annotationId = annotation.id;
            SynchroType type = SynchroType.ANNOTATION;
            DocumentSummary discussion = new DocumentSummary();
            discussion.isReadOnly = false;
            discussion.isDirty = false;
            // The annotation id goes into pageCount; with the ANNOTATION type, this is the
            // record's only link to the annotation.
            discussion.pageCount = annotationId;
            discussion.syncType = type;
            discussion.synchroState = SynchroState.SYNC;
            CommentServiceImpl store = (CommentServiceImpl) presenter.annotationsRepo;
            store.discussionDao.save(discussion);
            DiscussionDao discussionDao = store.discussionDao;
            SynchroType synchroType = discussionDao.type;
            // The record is upserted with an UPDATE action under the DAO's own type, not the
            // ANNOTATION type set on the record.
            discussionDao.linkDeleter.upsert(discussion, synchroType, SynchroAction.UPDATE);
            Integer accountUuid = presenter.dataManager.getSubscription().getAccountUuid();
            DocumentCopy comment = new DocumentCopy(discussion, accountUuid);
            comment.text = text;
            comment.commentType = CommentType.COMMENT;
            store.updateComment(comment);
            presenter.setupCommentsList(annotation, commentsList, commentCountView, commentForm);
            presenter.bindCommentCount(annotation, commentCountView, true, commentsList, commentForm);
        }
        EditText clearedText = panel.commentText;
        if (clearedText != null) {
            clearedText.setText("");
        }
    }
}
