package app.download;

import app.eula.MathUtils;

import app.device.ids.DialogHost;

public final class DismissAndRunAction implements f.b.a.d.a_2 {
    public final BookSelectionDialog state;
    public final DialogHost host;

    @Override
    public final void run() {
        MathUtils.DialogHelper.dismissDialog(this.host, this.state.dialog);
        this.state.dialog = null;
        if (this.state.onDone != null) {
            this.state.onDone.run();
        }
    }

    public DismissAndRunAction(BookSelectionDialog state, DialogHost host) {
        this.state = state;
        this.host = host;
    }
}
