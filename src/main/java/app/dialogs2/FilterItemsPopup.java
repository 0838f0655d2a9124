/*
 * Selection popup whose options are ActionItems shown through a FilterCheckboxAdapter.
 * selectionListener and checkedIds must be assigned before createAdapter, which copies both into
 * the new adapter.
 */
package app.dialogs2;

import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

import android.view.View;

import java.util.Arrays;
import java.util.Collection;

public class FilterItemsPopup<T> extends SelectionPopup<ActionItem> {
    public FilterCheckboxAdapter<T> adapter;
    public FilterCheckboxAdapter.FilterSelectionListener<T> selectionListener;
    public Integer[] checkedIds;

    public FilterItemsPopup(View anchorView, ActionItem[] options) {
        super(anchorView, options);
    }

    public QuickActionItem createItem(Object item) {
        // Uses the Context of anchorView, so anchorView must be set when this is called.
        return ((ActionItem) item).toItem(anchorView.getContext());
    }

    public QuickActionPopup createAdapter() {
        this.adapter = new FilterCheckboxAdapter(anchorView);
        this.adapter.listener = this.selectionListener;
        Integer[] checkedIds = this.checkedIds;
        // When checkedIds is null, the new adapter's set stays empty, so no row starts checked.
        if (checkedIds != null) {
            Collection<Integer> ids = Arrays.asList(checkedIds);
            this.adapter.checkedIds.clear();
            for (Integer id : ids) {
                this.adapter.checkedIds.add(id);
            }
        }

        return this.adapter;
    }
}
