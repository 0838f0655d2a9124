/*
 * Error-path twin of the success action: on any error from the stream, closes the book selection
 * dialog and runs its completion callback, just as the success path does.
 */
package app.download;

import app.eula.MathUtils;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class DismissOnErrorAction implements Consumer {
    public final BookSelectionDialog state;
    public final DialogHost host;

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // The same cleanup as the success path runs, so the caller's onDone fires whether the work
        // ended well or failed.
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
