/*
 * Builds and shows the progress dialog for a document deletion, sized to the task's total count.
 * The dialog is stored on the task so that the progress, completion and error callbacks can later
 * update or dismiss it. Cancelling it goes through CancelHandler.
 */
package app.download;

import android.content.Context;

import app.device.ids.DialogHost;
import app.eula.MathUtils;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogShower implements Runnable {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void run() {
        DocumentDeleteTask presenter = this.presenter;
        DialogHost fragment = this.fragment;
        Context context = fragment.getContext();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(presenter.deletingMessage(fragment.getContext(), presenter.total));
        int i = presenter.total;
        // This gives a determinate bar whose maximum is the total, with its numeric range shown.
        builder.progress(false, i, true);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.cancelListener(new CancelHandler(presenter, fragment));
        MaterialDialog materialDialog = builder.build();
        presenter.progressDialog = materialDialog;
        MathUtils.DialogHelper.showDialog(fragment, materialDialog, false);
    }

    public DialogShower(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
