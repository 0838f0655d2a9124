/*
 * Shows one comment in a comment list and handles its edit and delete actions. Edit hands this
 * holder to the adapter's comment edit mode. Delete removes the comment from storage, from the
 * in-memory annotation tree and from the adapter's rows, then refreshes the list and fires the
 * adapter's action listener. treeComment must be set to the row's node before a delete runs,
 * because every delete step reads the comment from it.
 */
package com.ixrovel.android.library.ui.adapters;

import com.bignerdranch.android.multiselector.MultiSelector;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.synchro.CommentServiceImpl;
import app.cache.document.DocumentCopy;
import app.metadata.cache.DiscussionDao;
import androidx.recyclerview.widget.RecyclerView;
import app.library.request.AnnotationTreeNode;
import app.library.adapters.CommentListAdapter;
import app.library.adapters.MenuEntry;
import app.geometry.SelectionCallbacks;
import app.library.adapters.CommentMenuItemForwarder;
import app.library.adapters.CommentMenuItemListener;

import butterknife.BindView;

import com.hw.cookie.synchro.model.DeleteMode;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class CommentViewHolder extends ViewHolder {
    @BindView(R.id.author_avatar)
    public ImageView avatar;
    @BindView(R.id.cancel_comment)
    public Button cancel;
    @BindView(R.id.comment_text)
    public EditText commentTextEdit;
    @BindView(R.id.created)
    public TextView created;
    @BindView(R.id.details)
    public View detailedView;
    @BindView(R.id.owner)
    public TextView owner;
    @BindView(R.id.separator)
    public View separator;
    @BindView(R.id.submit_comment)
    public Button submit;
    public AnnotationTreeNode treeComment;
    @BindView(R.id.summary_item_layout)
    public View summaryView;
    @BindView(R.id.comment_item_text)
    public TextView text;
    /**
     * This keeps the adapter with its concrete type, because the base class receives it only as a
     * RecyclerView.Adapter, and the menu actions need the comment-specific members.
     */
    private final CommentListAdapter adapter;

    public CommentViewHolder(CommentListAdapter adapter, SelectionCallbacks callbacks, View view, MultiSelector multiSelector) {
        super((RecyclerView.Adapter) adapter, callbacks, view, multiSelector);
        this.adapter = adapter;
    }

    public boolean onEditMenuItemClick(MenuItem item) {
        // Puts the adapter into comment edit mode with this holder as the row being edited.
        // Returning true marks the menu click as handled.
        adapter.setCommentEditMode(true, this);
        return true;
    }

    public boolean onDeleteMenuItemClick(MenuItem item) {
        CommentListAdapter adapter = this.adapter;
        DocumentCopy comment = this.treeComment.node;
        // The adapter's annotations object must be a CommentServiceImpl here. Any other
        // implementation makes this cast throw before anything is deleted.
        CommentServiceImpl commentManager = (CommentServiceImpl) adapter.annotations;
        Integer parentId = comment.position;
        // A null or zero position is treated as a comment with no parent. In that case its
        // discussion, looked up by comment.count, is deleted first. For example, position 0
        // removes the discussion, while position 7 leaves it and removes only the comment.
        if (parentId == null || parentId == 0) {
            DiscussionDao threadDao = commentManager.discussionDao;
            threadDao.delete(threadDao.findById(comment.count));
        }
        commentManager.commentDao.delete(comment, DeleteMode.WITHOUT_DEPS);
        // The comment is deleted after its possible discussion, and only then are listeners of its
        // source document told that the document changed.
        commentManager.notifyDocumentChanged(comment.sourceId);
        AnnotationTreeNode treeComment = this.treeComment;
        // The in-memory tree is updated by hand to match storage by detaching this node from its
        // parent's children. A node without a parent would throw here.
        treeComment.parent.children.remove(treeComment);
        // Nulls the adapter's rows, which still include the removed comment, before asking the
        // list to redraw and then notifying the action listener.
        adapter.rows = null;
        adapter.notifyDataSetChanged();
        adapter.actionListener.onAction();
        return true;
    }

    @Override
    public void populateMenuItems(List<MenuEntry> menuItems) {
        // Edit and Delete entries are added in that order. Both are built with this holder's
        // context, and each gets its own listener object that receives this holder.
        menuItems.add(new MenuEntry(this.context, R.string.edit_label, R.drawable.ic_menu_edit, new CommentMenuItemListener(this)));
        menuItems.add(new MenuEntry(this.context, R.string.delete_label, R.drawable.ic_delete, new CommentMenuItemForwarder(this)));
    }
}
