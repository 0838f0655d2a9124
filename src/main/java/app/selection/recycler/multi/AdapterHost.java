package app.selection.recycler.multi;

import android.util.SparseBooleanArray;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.util.List;

/**
 * The selection state of a list: which positions are selected and whether the list is in selection mode.
 * The fields are the state; refresh() hands it on to the MultiSelector, which redraws the bound holders.
 */
public class AdapterHost extends MultiSelector {
    public final SparseBooleanArray selections = new SparseBooleanArray();
    public boolean selectable;

    @Override
    public boolean isSelectable() {
        return this.selectable;
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        super.setSelectable(selectable);
    }

    @Override
    public void setSelected(int position, long id, boolean selected) {
        this.selections.put(position, selected);
        super.setSelected(position, id, selected);
    }

    public void setSelected(int position, boolean selected) {
        setSelected(position, 0, selected);
    }

    @Override
    public void clearSelections() {
        this.selections.clear();
        super.clearSelections();
    }

    public List<Integer> getPositions() {
        return getSelectedPositions();
    }

    /** Clears the selection. */
    public void reset() {
        clearSelections();
    }

    /** Applies the fields (selection mode, selected positions) and redraws the holders. */
    public void refresh() {
        super.clearSelections();
        for (int i = 0; i < this.selections.size(); i++) {
            if (this.selections.valueAt(i)) {
                super.setSelected(this.selections.keyAt(i), 0, true);
            }
        }
        super.setSelectable(this.selectable);
    }

    public void refreshHolders() {
        refresh();
    }
}
