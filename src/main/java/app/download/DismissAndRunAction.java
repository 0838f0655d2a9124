/*
 * Closes the dialog held by a book selection dialog and then runs its completion callback, as an
 * RxJava Action fired on success.
 */
package app.download;

import app.eula.MathUtils;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Action;

public final class DismissAndRunAction implements Action {
    public final BookSelectionDialog state;
    public final DialogHost host;

    @Override
    public final void run() {
        // The dialog is closed through the host before the field is cleared, so the helper still
        // receives the live dialog instance.
        MathUtils.DialogHelper.dismissDialog(this.host, this.state.dialog);
        this.state.dialog = null;
        // onDone is optional; when it is null the action only closes the dialog.
        if (this.state.onDone != null) {
            this.state.onDone.run();
        }
    }

    public DismissAndRunAction(BookSelectionDialog state, DialogHost host) {
        this.state = state;
        this.host = host;
    }
}
