/*
 * Dialog button listener that runs the view's pending action, if one is set; with no pending
 * action the click does nothing.
 */
package app.reader.panels;

import android.content.DialogInterface;

import app.files.AppConfig;

public final class DialogOkClick implements DialogInterface.OnClickListener {
    public final BaseReaderView presenter;

    public DialogOkClick(BaseReaderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The action is read when the button is pressed, so the one stored last is the one that
        // runs.
        Runnable runnable = presenter.pendingAction;
        int value = AppConfig.mode;
        if (runnable != null) {
            runnable.run();
        }
    }
}
