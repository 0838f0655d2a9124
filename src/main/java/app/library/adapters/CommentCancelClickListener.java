/*
 * Leaves comment edit mode for one row without saving: a click only tells the owning
 * CommentListAdapter to switch the bound view holder out of editing, and the edited text is not
 * written anywhere.
 */
package app.library.adapters;

import android.view.View;

import com.ixrovel.android.library.ui.adapters.CommentViewHolder;

public final class CommentCancelClickListener implements View.OnClickListener {
    public final CommentListAdapter adapter;
    public final CommentViewHolder viewHolder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.setCommentEditMode(false, this.viewHolder);
    }

    public CommentCancelClickListener(CommentListAdapter commentListAdapter, CommentViewHolder commentViewHolder) {
        this.adapter = commentListAdapter;
        this.viewHolder = commentViewHolder;
    }
}
