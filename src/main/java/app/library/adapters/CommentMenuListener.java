/*
 * Menu action that opens the comment annotation for the holder's current document and reports the
 * click as handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.ReaderNoteViewHolder;

public final class CommentMenuListener implements MenuItem.OnMenuItemClickListener {

    public final ReaderNoteViewHolder holder;

    public CommentMenuListener(ReaderNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        holder.openCommentAnnotation(holder.getDocument());
        return true;
    }
}
