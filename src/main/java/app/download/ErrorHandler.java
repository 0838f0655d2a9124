/*
 * Handles the error path by receiving the failure as a Throwable, closing the task's progress
 * dialog and finishing the task with the host's context. It does the same two steps, in the same
 * order, as DismissTask.
 */
package app.download;

import app.device.ids.DialogHost;
import app.eula.MathUtils;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorHandler implements Consumer {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void accept(Object obj) {
        DocumentDeleteTask presenter = this.presenter;
        DialogHost fragment = this.fragment;
        Throwable th = (Throwable) obj;
        MathUtils.DialogHelper.dismissDialog(fragment, presenter.progressDialog);
        presenter.finish(fragment.getContext());
    }

    public ErrorHandler(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
