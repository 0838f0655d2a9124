/*
 * Quick-action popup whose rows are checkboxes that filter a list by synchronisation state.
 * bindItem registers each checkable row, checks it when its id is in checkedIds, and stores the
 * item's payload array as the view tag. The click listener adds or removes that payload in
 * selected and pushes the result to the FilteredActivity reached through listener. checkedIds and
 * listener must be set before rows are bound, as FilterItemsPopup does.
 */
package app.dialogs2;

import app.geometry.FilteredActivityCallback;
import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

import android.view.View;
import android.widget.Checkable;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class FilterCheckboxAdapter<T> extends QuickActionPopup {
    public FilterCheckboxAdapter.FilterSelectionListener<T> listener;
    /**
     * Union of the payloads of all checked rows.
     */
    public final Set<T> selected = new HashSet();
    /**
     * This is the same set object as selected, not a copy.
     */
    public final Set<T> selection = selected;
    /**
     * Every bound checkable is kept here so that the empty-selection fallback can check them all
     * again.
     */
    public final Set<Checkable> checkables = new HashSet();
    public final Set<Integer> checkedIds = new HashSet();
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof Checkable) {
                Checkable checkable = (Checkable) v;
                checkable.toggle();
                if (checkable.isChecked()) {
                    // The tag is the payload stored in bindItem. Example: with payload {LOCAL,
                    // SYNC}, checking adds both and unchecking removes both, even if another
                    // checked row also carries one of them.
                    Collections.addAll(FilterCheckboxAdapter.this.selected, (T[]) ((Object[]) v.getTag()));
                } else {
                    FilterCheckboxAdapter.this.selected.removeAll(Arrays.asList((T[]) ((Object[]) v.getTag())));
                }

                FilterCheckboxAdapter<T> adapter = FilterCheckboxAdapter.this;
                Set<Checkable> allCheckables = adapter.checkables;
                Set selection = Collections.unmodifiableSet(adapter.selected);
                // listener must be a FilteredActivityCallback, or this cast throws
                // ClassCastException.
                FilteredActivity activity = ((FilteredActivityCallback) adapter.listener).activity;
                // An empty selection falls back to all synchro states and checks every box again
                if (selection.isEmpty()) {
                    selection = EnumSet.of(SynchroState.LOCAL, SynchroState.SYNC, SynchroState.PENDING_SYNC,
                            SynchroState.REMOTE);
                    for (Checkable item : allCheckables) {
                        item.setChecked(true);
                    }
                    adapter.selected.clear();
                    adapter.selected.addAll(selection);
                }
                // The activity's adapter receives either the unmodifiable view of selected or the
                // fallback EnumSet.
                activity.adapter.synchroStates = selection;
                FilterFragment fragment = activity.filterFragment;
                int size = selection.size();
                SynchroState.values();
                // A selection of exactly five entries clears the fragment's state filter to null.
                // Other sizes are copied into a new EnumSet, so the fragment never shares the
                // adapter's set.
                if (size == 5) {
                    fragment.synchroStates = null;
                } else if (selection.size() == 0) {
                    fragment.synchroStates = EnumSet.noneOf(SynchroState.class);
                } else {
                    fragment.synchroStates = EnumSet.copyOf(selection);
                }
                fragment.refreshFilters(true);
            }

        }
    };

    public FilterCheckboxAdapter(View container) {
        super(container);
    }

    @Override
    public void onBind() {
        this.setListener(null);
        super.onBind();
    }

    @Override
    public void bindItem(QuickActionItem item, View v) {
        item.setContainer(v);
        v.setId(item.actionId);
        v.setFocusable(true);
        v.setClickable(true);
        if (v instanceof Checkable) {
            Checkable checkable = (Checkable)v;
            this.checkables.add(checkable);
            // The view id was just set from actionId, so checkedIds is matched against ActionItem
            // ids.
            boolean checked = this.checkedIds.contains(v.getId());
            checkable.setChecked(checked);
            if (checked) {
                // Rows that start checked seed selected at bind time, so the first click starts
                // from the right set.
                Collections.addAll(this.selected, (T[]) item.payload);
            }

            v.setOnClickListener(this.clickListener);
            // The click listener reads this tag back as an Object[] payload.
            v.setTag(item.payload);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.action_item_with_checkbox;
    }


    public interface FilterSelectionListener<T> {

    }
}
