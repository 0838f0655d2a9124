/*
 * Reacts to the user cancelling the delete progress dialog by cancelling the delete task and then
 * finishing it with the host's context.
 */
package app.download;

import android.content.DialogInterface;

import app.device.ids.DialogHost;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void onCancel(DialogInterface dialogInterface) {
        DocumentDeleteTask presenter = this.presenter;
        DialogHost fragment = this.fragment;
        presenter.cancel();
        // The context is read from the host when the cancel happens, not when this handler is
        // built.
        presenter.finish(fragment.getContext());
    }

    public CancelHandler(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
