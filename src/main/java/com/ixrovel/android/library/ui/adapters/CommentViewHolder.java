package com.ixrovel.android.library.ui.adapters;

import com.bignerdranch.android.multiselector.MultiSelector;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.data.comments.manager.CommentManager;
import app.community.data.comments.model.Comment;
import app.community.data.comments.threads.CommentThreadDao;
import app.main.reader.library.list.AdapterCallbacks;
import app.main.reader.library.tree.TreeComment;
import app.main.reader.library.ui.adapters.CommentAdapter;
import app.library.adapters.MenuEntry;
import app.main.reader.library.ui.adapters.DeleteCommentListener;
import app.main.reader.library.ui.adapters.EditCommentListener;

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
    public TreeComment treeComment;
    @BindView(R.id.summary_item_layout)
    public View summaryView;
    @BindView(R.id.comment_item_text)
    public TextView text;
    private final CommentAdapter adapter;

    public CommentViewHolder(CommentAdapter adapter, AdapterCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(adapter, callbacks, view, multiSelector);
        this.adapter = adapter;
    }

    public boolean onEditMenuItemClick(MenuItem item) {
        adapter.setEditing(true, this);
        return true;
    }

    public boolean onDeleteMenuItemClick(MenuItem item) {
        CommentAdapter adapter = this.adapter;
        Comment comment = this.treeComment.comment;
        CommentManager commentManager = (CommentManager) adapter.commentService;
        Integer parentId = comment.parentId;
        if (parentId == null || parentId == 0) {
            CommentThreadDao threadDao = commentManager.threadDao;
            threadDao.delete(threadDao.findById(comment.threadId));
        }
        commentManager.commentDao.delete(comment, DeleteMode.WITHOUT_DEPS);
        commentManager.notifyChanged(comment.targetId);
        TreeComment treeComment = this.treeComment;
        treeComment.parent.children.remove(treeComment);
        adapter.cachedItems = null;
        adapter.notifyDataSetChanged();
        adapter.listener.onCommentsChanged();
        return true;
    }

    @Override
    public void populateMenuItems(List<MenuEntry> menuItems) {
        menuItems.add(new MenuEntry(this.context, R.string.edit_label, R.drawable.ic_menu_edit, new EditCommentListener(this)));
        menuItems.add(new MenuEntry(this.context, R.string.delete_label, R.drawable.ic_delete, new DeleteCommentListener(this)));
    }
}
