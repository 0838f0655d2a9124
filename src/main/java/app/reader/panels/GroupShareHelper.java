package app.reader.panels;

import android.content.Context;

import app.collections.ui.SelectionController;
import app.reader.controller.GroupMemberManager;
import app.device.ids.DialogHost;
import app.library.request.ItemWrapper;

import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.cloud.share.GroupMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class GroupShareHelper {
    public final DialogHost host;
    public GroupMemberManager presenter;
    public final Context context;

    public GroupShareHelper(DialogHost host) {
        this.host = host;
        MnoLifecycleActivity activity = (MnoLifecycleActivity) host;
        this.context = Objects.requireNonNull(activity);
    }

    public class GroupSelectionCallback implements SelectionController.SelectionCallback<ItemWrapper<GroupMember>> {
        @Override
        public void onSelected(Collection<ItemWrapper<GroupMember>> selectedItems, boolean removal) {
            List<GroupMember> members = new ArrayList<>();
            for (ItemWrapper<GroupMember> item : selectedItems) {
                members.add(item.value);
            }
            presenter.setMembers(members);
        }

        @Override
        public void onCancel() {
        }
    }
}
