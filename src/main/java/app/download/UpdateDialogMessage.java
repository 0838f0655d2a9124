/*
 * Consumer that writes each emitted string into the presenter's loading dialog as its message
 * text.
 */
package app.download;

import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.rxjava3.functions.Consumer;

public final class UpdateDialogMessage implements Consumer {
    public final DatabaseOpenPresenter holder;

    @Override
    public final void accept(Object obj) {
        String str = (String) obj;
        MaterialDialog materialDialog = this.holder.dialog;
        // Once the dialog has been dismissed and the field set to null, further messages are
        // ignored.
        if (materialDialog != null) {
            materialDialog.setContent(str);
        }
    }

    public UpdateDialogMessage(DatabaseOpenPresenter holder) {
        this.holder = holder;
    }
}
