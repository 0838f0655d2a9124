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

public class GroupShareSelection {
    public final MnoActivity activity;
    public final CloudShareService shareService;
    public final Callbacks callbacks;

    public GroupShareSelection(MnoActivity activity, CloudShareService shareService, Callbacks callbacks) {
        this.activity = activity;
        this.shareService = shareService;
        this.callbacks = callbacks;
    }

    public interface Callbacks {
    }
    public class GroupSelectionCallback implements SelectionController.SelectionCallback<SelectableEntry<GroupMember>> {

        @Override
        public void onSelected(Collection<SelectableEntry<GroupMember>> groups, boolean dismiss) {
            final ArrayList<GroupMember> ids = new ArrayList<>();
            for (SelectableEntry<GroupMember> group : groups) {
                ids.add(group.item);
                for (GroupMember member : group.item.getMembers()) {
                    ids.add(member);
                }
            }
            FilteredActivity.GroupCallbacks handler = (FilteredActivity.GroupCallbacks) GroupShareSelection.this.callbacks;
            handler.onSelectionDone();
            if (!DialogHelper.listsEqual(ids, handler.getActivity().selectedMembers)) {
                FilteredActivity filteredActivity = handler.getActivity();
                filteredActivity.selectedMembers = ids;
                filteredActivity.refreshDisplay();
                FilterFragment filterFragment = handler.getActivity().filterFragment;
                String categoryMessage = "currentFilterCategory: " + filterFragment.currentFilterCategory;
                MetadataDescriptor currentFilter = filterFragment.currentFilterCategory;
                if (currentFilter != null) {
                    filterFragment.applyFilterCategory(currentFilter, true);
                }

                FilterFragment collectionFragment = handler.getActivity().filterFragment;
                String collectionMessage = "currentCollection: " + collectionFragment.currentCollection;
                ACollection currentCollection = collectionFragment.currentCollection;
                if (currentCollection != null) {
                    collectionFragment.applyCollection(currentCollection, Origin.FROM_SYSTEM);
                }
            }
        }

        @Override
        public void onCancel() {

        }
    }
}
