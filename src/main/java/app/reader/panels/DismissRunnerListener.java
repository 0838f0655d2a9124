/*
 * Runs the reader view's closeCallback when a dialog is dismissed.
 */
package app.reader.panels;

import android.content.DialogInterface;

public final class DismissRunnerListener implements DialogInterface.OnDismissListener {
    public final BaseReaderView readerView;

    public DismissRunnerListener(BaseReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The callback is read when the dialog is dismissed, not at construction, and a null
        // callback is skipped.
        Runnable runnable = this.readerView.closeCallback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
