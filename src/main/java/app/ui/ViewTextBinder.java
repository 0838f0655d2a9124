package app.ui;

import android.app.Dialog;
import android.widget.TextView;

/**
 * Fills the text fields of a dialog: select(id) picks the field, setText(..) writes into it.
 */
public class ViewTextBinder {
    public final Dialog dialog;
    public TextView selected;

    public ViewTextBinder(Dialog dialog) {
        this.dialog = dialog;
    }

    public void select(int viewId) {
        this.selected = this.dialog.findViewById(viewId);
    }

    public void setText(CharSequence text) {
        if (this.selected != null) {
            this.selected.setText(text);
        }
    }
}
