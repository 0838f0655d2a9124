package app.selection.recycler.multi;

import androidx.appcompat.view.ActionMode;

/**
 * The action mode of a list in selection mode: the subclass builds the menus; the selection state it works on is
 * {@link #host}. {@link #restoreState} false keeps the current selection when the mode starts again (after a restore).
 */
public abstract class ActionModeCallback extends com.bignerdranch.android.multiselector.ModalMultiSelectorCallback implements ActionMode.Callback {
    public final AdapterHost host;
    public boolean restoreState = true;

    public ActionModeCallback(AdapterHost host) {
        super(host);
        this.host = host;
    }
}
