/*
 * Group-member adapter for a share popup's member list. It installs a GroupMemberListTask as its
 * item sorter, wired to the popup, to a provider of this adapter's host and to the dialog
 * controller's selection observer.
 */
package app.library.adapters;

import app.device.ids.DialogHost;
import app.library.model.SelectableEntry;
import app.collections.ui.GroupMemberListTask;
import app.collections.ui.Selection;
import app.collections.ui.SelectionDialogController;
import app.cloud.ui.share.SharePopup;
import app.model.ValueSupplier;

import com.ixrovel.cloud.share.GroupMember;

import java.util.List;

public class GroupMemberAdapterImpl extends GroupMemberAdapter {

    public GroupMemberAdapterImpl(SharePopup sharePopup, final SelectionDialogController<SelectableEntry<GroupMember>> dialogController, ValueSupplier<Selection<SelectableEntry<GroupMember>>> selectionSupplier, DialogHost c, int layoutId, final List<SelectableEntry<GroupMember>> sharedUsers) {
        super(selectionSupplier, null, c, layoutId, sharedUsers, true);
        // AdapterProvider reads adapterHost on each get, so the task sees the host's current value
        // rather than the one at construction.
        itemSorter = new GroupMemberListTask(sharePopup, new AdapterProvider(this), dialogController.selectionObserver());
    }
}
