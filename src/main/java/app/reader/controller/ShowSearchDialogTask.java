/*
 * Shares presenter.lock with SearchFinishedTask. A null pendingTask means the search already
 * finished or the dialog was already claimed, so nothing is shown. Otherwise pendingTask is
 * cleared and pending is set, which tells SearchFinishedTask to dismiss the dialog. The negative
 * button, cancel and dismiss events all go to listeners bound to the search panel.
 */
package app.reader.controller;

import android.content.Context;

import app.eula.MathUtils.DialogHelper;
import app.reader.panels.DialogButtonCallback;
import app.reader.panels.DialogCancelListener;
import app.reader.panels.DialogDismissListener;
import app.reader.panels.SearchPanel2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Shows the progress dialog if the search is still pending
 */
public final class ShowSearchDialogTask implements Runnable {
    public final DowngradedSearchPresenter presenter;

    public ShowSearchDialogTask(DowngradedSearchPresenter downgradedSearchPresenter) {
        this.presenter = downgradedSearchPresenter;
    }

    @Override
    public final void run() {
        Object obj;
        DowngradedSearchPresenter presenter = this.presenter;
        obj = presenter.lock;
        synchronized (obj) {
            if (presenter.pendingTask == null) {
                return;
            }
            presenter.pendingTask = null;
            presenter.pending = true;
        }
        SearchPanel2 panel = (SearchPanel2) presenter.view;
        Context context = panel.context;
        MaterialDialog.Builder builder = DialogHelper.createProgressDialogBuilder(context, context.getString(R.string.searching), panel.context.getString(R.string.please_wait), true, true)
                .negativeText(R.string.cancel_label);
        DialogButtonCallback dialogButtonCallback = new DialogButtonCallback(panel);
        builder.onNegative(dialogButtonCallback);
        builder.cancelListener(new DialogCancelListener(panel));
        builder.dismissListener(new DialogDismissListener(panel));
        // The dialog is stored on the panel, where SearchFinishedTask later dismisses it and sets
        // it to null.
        panel.dialog = builder.build();
        DialogHelper.showDialog(panel.searchPresenter.reader.getActivity(), panel.dialog, false);
    }
}
