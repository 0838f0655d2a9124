/*
 * Ties a group picker to the filtered library screen, so that chosen groups and their members
 * become the screen's member list. The selection callback flattens each chosen group and its
 * members into one list and notifies the callbacks. Only if that list differs from the screen's
 * current members does it store the list, redraw the screen, and reapply the active filter and
 * collection so they reflect the new members.
 */
package app.collections.ui;

import app.cloud.share.CloudShareService;
import app.document.spec.MetadataDescriptor;
import app.eula.MathUtils.DialogHelper;
import app.library.model.SelectableEntry;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.cloud.share.GroupMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupShareSelection {
    public final MnoActivity activity;
    public final CloudShareService shareService;
    public final Callbacks callbacks;

    public GroupShareSelection(MnoActivity activity, CloudShareService shareService, Callbacks callbacks) {
        this.activity = activity;
        this.shareService = shareService;
        this.callbacks = callbacks;
    }

    /**
     * Supplies the screen to update and is told when a selection finishes, before any refresh
     * happens.
     */
    public interface Callbacks {
        void onSelectionDone();

        FilteredActivity getActivity();
    }

    /** Gives the uuids of the members whose documents the library shows. */
    public interface Listener {
        List<Integer> getMemberIds();
    }

    /** The same, as the filtered screens hand it to their filter panel. */
    public interface MemberProvider extends Listener {
    }
    public class GroupSelectionCallback implements SelectionController.SelectionCallback<SelectableEntry<GroupMember>> {

        @Override
        public void onSelected(Collection<SelectableEntry<GroupMember>> groups, boolean dismiss) {
            // Each group is added before its members, giving the order group, members, next group.
            // The list equals check below is order-sensitive, so the same members in another order
            // still count as a change.
            final ArrayList<GroupMember> ids = new ArrayList<>();
            for (SelectableEntry<GroupMember> group : groups) {
                ids.add(group.item);
                for (GroupMember member : group.item.getMembers()) {
                    ids.add(member);
                }
            }
            Callbacks handler = GroupShareSelection.this.callbacks;
            handler.onSelectionDone();
            // onSelectionDone is called whether or not the member list changed.
            if (!ids.equals(handler.getActivity().members)) {
                FilteredActivity filteredActivity = handler.getActivity();
                filteredActivity.members = ids;
                filteredActivity.refreshDisplay();
                FilterFragment filterFragment = handler.getActivity().filterFragment;
                String categoryMessage = "currentFilterCategory: " + filterFragment.currentFilter;
                MetadataDescriptor currentFilter = filterFragment.currentFilter;
                if (currentFilter != null) {
                    filterFragment.refreshFilter(currentFilter, true);
                }

                FilterFragment collectionFragment = handler.getActivity().filterFragment;
                String collectionMessage = "currentCollection: " + collectionFragment.currentCollection;
                ACollection currentCollection = collectionFragment.currentCollection;
                if (currentCollection != null) {
                    collectionFragment.applyCollection(currentCollection, Origin.FROM_SYSTEM);
                }
            }
        }

        /**
         * Cancelling leaves the screen's members, filter and collection as they were.
         */
        @Override
        public void onCancel() {

        }
    }
}
