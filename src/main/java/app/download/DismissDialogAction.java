package app.download;

import app.eula.MathUtils;

import app.device.ids.DialogHost;

public final class DismissDialogAction implements f.b.a.d.a_2 {
    public final DatabaseOpenPresenter holder;
    public final DialogHost host;

    @Override
    public final void run() {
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
