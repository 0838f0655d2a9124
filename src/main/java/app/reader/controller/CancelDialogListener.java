/*
 * Runs the reader's close task, if one is set, when a dialog is cancelled; with no close task,
 * cancelling does nothing.
 */
package app.reader.controller;

import android.content.DialogInterface;

import app.reader.restart.CloseTask;

public final class CancelDialogListener implements DialogInterface.OnCancelListener
{
    public final AbstractBookPresenter reader;

    public CancelDialogListener(AbstractBookPresenter reader)
    {
        this.reader = reader;
    }

    @Override
	public final void onCancel(DialogInterface dialog)
    {
        CloseTask closeTask = reader.closeTask;
        if (closeTask != null)
        {
            closeTask.run();
        }
    }
}
