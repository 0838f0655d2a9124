/*
 * Runs as an RxJava Action that closes the task's progress dialog and then finishes the task with
 * the host's context.
 */
package app.download;

import app.device.ids.DialogHost;
import app.eula.MathUtils;
import io.reactivex.rxjava3.functions.Action;

public final class DismissTask implements Action {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void run() {
        DocumentDeleteTask documentDeleteTask = this.presenter;
        DialogHost dialogHost = this.fragment;
        // The dialog is dismissed first, so finish runs with it already closed.
        MathUtils.DialogHelper.dismissDialog(dialogHost, documentDeleteTask.progressDialog);
        documentDeleteTask.finish(dialogHost.getContext());
    }

    public DismissTask(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
