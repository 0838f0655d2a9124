/*
 * On any button click, whichever button it is, calls onChanged on the arrange dialog's listener
 * when one is set.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final CollectionArrangeDialog dialog;

    public DialogConfirmListener(CollectionArrangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CollectionArrangeDialog.ArrangeListener listener = this.dialog.listener;
        if (listener != null) listener.onChanged();
    }
}
