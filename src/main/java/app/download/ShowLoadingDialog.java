/*
 * Builds and shows a "data loading" progress dialog at the bottom of the screen and stores it on
 * the presenter. DismissDialogAction and UpdateDialogMessage later use that same field to close it
 * or change its text.
 */
package app.download;

import app.eula.MathUtils;

import android.content.Context;
import android.view.Gravity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.device.ids.DialogHost;

public final class ShowLoadingDialog implements Runnable {
    public final DatabaseOpenPresenter dialogHolder;
    public final DialogHost host;

    @Override
    public final void run() {
        DatabaseOpenPresenter databaseOpenPresenter = this.dialogHolder;
        Context context = this.host.getContext();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.data_loading);
        // progress(true, 0) makes the bar indeterminate, so the maximum of 0 is never used.
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(false);
        // The dialog is saved on the presenter before it is shown, so later actions can reach it.
        databaseOpenPresenter.dialog = builder.build();
        // getWindow() can return null, so gravity is set only when a window is present.
        if (databaseOpenPresenter.dialog.getWindow() != null) {
            databaseOpenPresenter.dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        MathUtils.DialogHelper.showDialog(this.host, databaseOpenPresenter.dialog, false);
    }

    public ShowLoadingDialog(DatabaseOpenPresenter dialogHolder, DialogHost host) {
        this.dialogHolder = dialogHolder;
        this.host = host;
    }
}
