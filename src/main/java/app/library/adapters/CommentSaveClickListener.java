/*
 * Saves an edited comment. On click it copies the row's edit-field text into the DocumentCopy,
 * passes that copy to the adapter's annotations object, which must be a CommentServiceImpl because
 * it is cast, and then takes the row out of edit mode.
 */
package app.library.adapters;

import android.view.View;

import app.cache.document.DocumentCopy;
import app.cache.synchro.CommentServiceImpl;

import com.ixrovel.android.library.ui.adapters.CommentViewHolder;

public final class CommentSaveClickListener implements View.OnClickListener {
    public final CommentListAdapter adapter;
    public final DocumentCopy comment;
    public final CommentViewHolder viewHolder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CommentListAdapter commentListAdapter = this.adapter;
        DocumentCopy documentCopy = this.comment;
        CommentViewHolder commentViewHolder = this.viewHolder;
        // The text is written into the copy before the update call, so the service receives the
        // edited text rather than the stored one.
        documentCopy.text = commentViewHolder.commentTextEdit.getText().toString();
        ((CommentServiceImpl) commentListAdapter.annotations).updateComment(documentCopy);
        // Edit mode is closed only after updateComment returns; if that call throws, the row stays
        // in edit mode.
        commentListAdapter.setCommentEditMode(false, commentViewHolder);
    }

    public CommentSaveClickListener(CommentListAdapter commentListAdapter, DocumentCopy documentCopy, CommentViewHolder commentViewHolder) {
        this.adapter = commentListAdapter;
        this.comment = documentCopy;
        this.viewHolder = commentViewHolder;
    }
}
