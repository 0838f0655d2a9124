package app.download;

import app.eula.MathUtils;

import app.device.ids.DialogHost;

public final class DismissOnErrorAction implements f.b.a.d.d_2 {
    public final BookSelectionDialog state;
    public final DialogHost host;

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        MathUtils.DialogHelper.dismissDialog(this.host, this.state.dialog);
        this.state.dialog = null;
        if (this.state.onDone != null) {
            this.state.onDone.run();
        }
    }

    public DismissOnErrorAction(BookSelectionDialog state, DialogHost host) {
        this.state = state;
        this.host = host;
    }
}
