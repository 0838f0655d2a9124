package app.download;

import com.afollestad.materialdialogs.MaterialDialog;

public final class UpdateDialogMessage implements f.b.a.d.d_2 {
    public final DatabaseOpenPresenter holder;

    @Override
    public final void accept(Object obj) {
        String str = (String) obj;
        MaterialDialog materialDialog = this.holder.dialog;
        if (materialDialog != null) {
            materialDialog.i(str);
        }
    }

    public UpdateDialogMessage(DatabaseOpenPresenter holder) {
        this.holder = holder;
    }
}
