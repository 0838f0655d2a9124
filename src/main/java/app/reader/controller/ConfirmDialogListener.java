/*
 * Handles a dialog button click by running the book presenter's closeTask, if one is set. Which
 * button was pressed is not checked.
 */
package app.reader.controller;

import android.content.DialogInterface;

import app.reader.restart.CloseTask;
import app.files.AppConfig;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final AbstractBookPresenter presenter;

    public ConfirmDialogListener(AbstractBookPresenter abstractBookPresenter) {
        this.presenter = abstractBookPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CloseTask closeTask = this.presenter.closeTask;
        int mode = AppConfig.mode;
        // closeTask is read once before this check, so a null task makes the click a no-op.
        if (closeTask != null) {
            closeTask.run();
        }
    }
}
