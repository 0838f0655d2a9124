/*
 * On cancel, calls onChanged on the arrange dialog's listener when one is set, so cancelling
 * reports the same way as confirming.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final CollectionArrangeDialog dialog;

    public DialogCancelListener2(CollectionArrangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        CollectionArrangeDialog.ArrangeListener listener = this.dialog.listener;
        if (listener != null) listener.onChanged();
    }
}
