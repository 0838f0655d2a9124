/*
 * Holds the dialog host, its context and a member manager used to pick group members to share
 * with. The inner callback unwraps the selected entries into a plain member list and hands that
 * list to the manager.
 */
package app.reader.panels;

import android.content.Context;

import app.collections.ui.SelectionController;
import app.reader.controller.GroupMemberManager;
import app.device.ids.DialogHost;
import app.library.model.SelectableEntry;

import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.cloud.share.GroupMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class GroupShareHelper {
    public final DialogHost host;
    /**
     * Not set by the constructor; it must be assigned before a selection completes, because
     * onSelected calls it directly.
     */
    public GroupMemberManager presenter;
    public final Context context;

    public GroupShareHelper(DialogHost host) {
        this.host = host;
        // The host must be an MnoLifecycleActivity or the cast throws; a null host is rejected by
        // requireNonNull.
        MnoLifecycleActivity activity = (MnoLifecycleActivity) host;
        this.context = Objects.requireNonNull(activity);
    }

    public class GroupSelectionCallback implements SelectionController.SelectionCallback<SelectableEntry<GroupMember>> {
        @Override
        public void onSelected(Collection<SelectableEntry<GroupMember>> selectedItems, boolean removal) {
            List<GroupMember> members = new ArrayList<>();
            for (SelectableEntry<GroupMember> item : selectedItems) {
                members.add(item.item);
            }
            presenter.setMembers(members);
        }

        @Override
        public void onCancel() {
        }
    }
}
