/*
 * Closes the presenter's dialog if it is still on screen and then reports success to the
 * presenter, as an RxJava Action.
 */
package app.download;

import app.eula.MathUtils;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Action;

public final class DismissDialogAction implements Action {
    public final DatabaseOpenPresenter holder;
    public final DialogHost host;

    @Override
    public final void run() {
        // A dialog that was never built or is already hidden is skipped, but notifySuccess below
        // still runs in every case.
        if (this.holder.dialog != null && this.holder.dialog.isShowing()) {
            MathUtils.DialogHelper.dismissDialog(this.host, this.holder.dialog);
            this.holder.dialog = null;
        }
        this.holder.notifySuccess();
    }

    public DismissDialogAction(DatabaseOpenPresenter holder, DialogHost host) {
        this.holder = holder;
        this.host = host;
    }
}
