/*
 * Shows a tree of annotation comments in a RecyclerView through TreeAdapter2. Each lookup by
 * position first calls buildRows and then reads the flattened rows list. Every row uses one
 * layout, whose views ButterKnife binds into a CommentViewHolder. Binding resets the row to
 * read-only mode and loads the author's avatar. It then shows either the author's display name or
 * the "me" label, the creation date, and cancel and save listeners tied to the current holder and
 * node. setCommentEditMode switches a holder between displaying and editing the text.
 */
package app.library.adapters;

import app.cache.document.DocumentCopy;
import app.cache.synchro.CollectionContainer;
import app.cloud.share.CloudShareService;
import app.eula.MathUtils;
import app.library.request.AnnotationTreeNode;
import app.ui.TreeAdapter2;
import app.ui.ViewUtils;
import app.ui.avatar.AvatarUtils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.ui.adapters.CommentViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.util.Date;
import java.util.Objects;

public class CommentListAdapter extends TreeAdapter2<AnnotationTreeNode, RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public final Context context;
    public final CloudShareService shareService;
    public final CollectionContainer<Annotation> annotations;
    public final CommentActionListener actionListener;

    public interface CommentActionListener {
        void onAction();
    }

    public CommentListAdapter(Context context, CloudShareService shareService, CollectionContainer<Annotation> annotations, AnnotationTreeNode root, CommentActionListener actionListener) {
        // The root node is passed both as the tree root and as the selected node.
        super(root, root, true);
        this.context = context;
        this.shareService = shareService;
        this.annotations = annotations;
        this.actionListener = actionListener;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Needs cv.treeComment to be set, which onBindViewHolder does before calling. The edit box and
     * detailed view are shown only while editing, and the text, overflow button, date, owner and
     * separator only otherwise. Both the displayed text and the edit box are refilled from the
     * node's HTML text, so any unsaved typing is replaced on every call.
     */
    public void setCommentEditMode(boolean isEditing, CommentViewHolder cv) {
        DocumentCopy node = cv.treeComment.node;
        ViewUtils.setVisibleOrGone(cv.commentTextEdit, isEditing);
        ViewUtils.setVisibleOrGone(cv.detailedView, isEditing);

        ViewUtils.setVisibleOrGone(cv.text, !isEditing);
        ViewUtils.setVisibleOrGone(cv.mOverFlowBtn, !isEditing);
        ViewUtils.setVisibleOrGone(cv.created, !isEditing);
        ViewUtils.setVisibleOrGone(cv.owner, !isEditing);
        ViewUtils.setVisibleOrGone(cv.separator, !isEditing);

        cv.text.setText(Html.fromHtml(node.text));
        cv.commentTextEdit.setText(Html.fromHtml(node.text));
    }


    @Override
    public long getItemId(int i) {
        buildRows();
        AnnotationTreeNode node = (AnnotationTreeNode) rows.get(i).node;
        return node.getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder instances.
        final CommentViewHolder cv = (CommentViewHolder) holder;
        buildRows();
        AnnotationTreeNode root = (AnnotationTreeNode) rows.get(position).node;
        DocumentCopy node = root.node;

        cv.treeComment = root;
        setCommentEditMode(false, cv);

        // The comment's author is looked up by the node's offset.
        GroupMember member = shareService.getMember(node.offset);
        ImageView imageView = cv.avatar;
        Rect imageSize = ViewUtils.getRectWithAspect(imageView);
        Drawable defaultAvatar = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.default_avatar_icon);
        // The callback sets whatever drawable AvatarUtils hands back on the avatar view. It is
        // sized to the view's aspect rectangle, with the default avatar passed along.
        AvatarUtils.loadAvatar(imageView.getContext(), imageSize, member, defaultAvatar, x -> imageView.setImageDrawable(x));

        Objects.requireNonNull(cv.treeComment);
        ViewUtils.setVisibleOrGone(cv.commentTextEdit, false);

        // A null member counts as the current user. Such rows read "me" and keep the overflow
        // button visible. For any other member, the button is made invisible but still takes its
        // space.
        boolean isMe = member == null || member.isMe();
        String name = isMe ? context.getString(R.string.me) : member.getDisplayName();
        ViewUtils.setVisibleOrInvisible(cv.mOverFlowBtn, isMe);
        cv.owner.setText(name);

        Date createdDate = node.createdDate;
        // A missing or zero creation date is shown as empty
        String created = createdDate != null && createdDate.getTime() != 0 ? MathUtils.formatDate(context, node.createdDate).toString() : "";
        cv.created.setText(created);

        // The cancel listener is given this holder, and the save listener is given both the node
        // bound here and this holder.
        ViewUtils.observeClicks(cv.cancel, new CommentCancelClickListener(this, cv));

        ViewUtils.observeClicks(cv.submit, new CommentSaveClickListener(this, node, cv));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_comment_item, parent, false);
        CommentViewHolder vh = new CommentViewHolder(this, null, itemView, null);
        // ButterKnife fills the holder's annotated view fields from the inflated row.
        ButterKnife.bind(vh, itemView);
        return vh;
    }
}
