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
        builder.b = presenter.deletingMessage(fragment.getContext(), presenter.total);
        int i = presenter.total;
        builder.V = true;
        builder.f(false, i);
        builder.C = true;
        builder.D = true;
        builder.P = new CancelHandler(presenter, fragment);
        MaterialDialog materialDialog = new MaterialDialog(builder);
        presenter.progressDialog = materialDialog;
        MathUtils.DialogHelper.showDialog(fragment, materialDialog, false);
    }

    public DialogShower(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
