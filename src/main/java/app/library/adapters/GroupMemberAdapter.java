/*
 * Shows group members and groups in a selectable list, each row with a name and an avatar loaded
 * through AvatarUtils. A group falls back to a group icon and a user to a default avatar. The
 * constructor enables selection on the shared adapter host and refreshes it. selectItem marks an
 * entry and registers it with the selection from the supplier. When the selectable flag is set,
 * the current user's row is disabled.
 */
package app.library.adapters;

import app.ui.avatar.AvatarUtils;
import app.geometry.SelectionCallbacks;
import app.device.ids.DialogHost;
import app.library.model.SelectableEntry;
import app.collections.ui.ItemAdapter;
import app.collections.ui.Selection;
import app.ui.ViewUtils;
import app.model.ValueSupplier;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.ButterKnife;

import com.ixrovel.android.library.ui.adapters.UserViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.util.List;

/**
 * Lists users and groups with their avatars.
 */
public class GroupMemberAdapter extends ItemAdapter<SelectableEntry<GroupMember>, UserViewHolder> {

    public final Context context;
    public final Drawable defaultAvatarDrawable;

    public final Drawable groupIconDrawable;
    // When set, the row of the current user is disabled
    public final boolean selectable;

    public GroupMemberAdapter(ValueSupplier<Selection<SelectableEntry<GroupMember>>> selectionSupplier, SelectionCallbacks selection, DialogHost c, int layoutId, List<SelectableEntry<GroupMember>> sharedUsers, boolean selectable) {
        super(selectionSupplier, selection, c, layoutId, sharedUsers);
        this.context = c.getContext();
        this.selectable = selectable;
        // Both fallback drawables are loaded once here rather than on every bind.
        this.defaultAvatarDrawable = AppCompatResources.getDrawable(context, R.drawable.default_avatar_icon);
        this.groupIconDrawable = AppCompatResources.getDrawable(context, R.drawable.shared_group_icon);
        // Selection is turned on in the host whatever the selectable flag says; that flag only
        // affects the current user's row.
        this.adapterHost.selectable = true;
        this.adapterHost.refresh();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.refreshOverflowVisibility();
        final SelectableEntry<GroupMember> userItem = getItem(position);
        if (userItem != null) {
            GroupMember member = userItem.item;

            // Groups get a member-count suffix, so a group with three members shows its name
            // followed by " (3)".
            final String numberOfGroupMembers = userItem.item.isGroup() ? " (" + userItem.item.getMembers().size() + ")" : "";
            // The current user shows the "me" string with no count; others show their display
            // name, or their email when the display name is null.
            holder.userNameView.setText(member.isMe() ?  this.context.getString(R.string.me) : (member.getDisplayName() != null ? member.getDisplayName() : member.getEmail()) + numberOfGroupMembers);

            if (selectable) {
                holder.root.setEnabled(!member.isMe());
            }

            Drawable defaultAvatar = userItem.item.isGroup() ? groupIconDrawable : defaultAvatarDrawable;

            final ImageView avatarView = holder.avatarView;
            if (avatarView != null) {
                final Rect rect = ViewUtils.getRectWithAspect(avatarView);
                // The rect taken from the view's aspect sizes the request, and the callback sets
                // the delivered drawable on this avatar view.
                AvatarUtils.loadAvatar(avatarView.getContext(), rect, member, defaultAvatar, drawable -> avatarView.setImageDrawable(drawable));
            }
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutRes, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(this, itemSorter, view, adapterHost);
        ButterKnife.bind(viewHolder, view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    public void select(SelectableEntry<GroupMember> entry) {
        // Delegates to selectItem.
        selectItem(entry);
    }

    public void selectItem(SelectableEntry<GroupMember> entry) {
        // The entry's own flag and the shared selection are both updated, so they stay in step.
        entry.selected = true;
        selectionSupplier.get().select(entry);
    }
}
