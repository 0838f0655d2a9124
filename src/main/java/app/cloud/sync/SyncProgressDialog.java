package app.cloud.sync;

import android.content.Context;
import android.content.Intent;

import app.eula.MathUtils;
import app.device.ids.DialogHost;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SyncProgressDialog {
    public boolean active;
    public final Canceller cancelCheck;
    public final Context context;
    public MaterialDialog dialog;
    public final DialogHost host;
    public boolean dismissed;

    public SyncProgressDialog(final DialogHost host, final SyncCallback callback, final Canceller cancelCheck) {
        this.host = host;
        this.context = host.getContext();
        this.cancelCheck = cancelCheck;
        final MaterialDialog.b_2 defaultDialogBuilder = MathUtils.DialogHelper.newDialogBuilder(this.context, "", null, false, false);
        defaultDialogBuilder.n = defaultDialogBuilder.a_4.getText(R.string.run_in_background);
        final MaterialDialog.b_2 stop = defaultDialogBuilder.e(R.string.stop);
        stop.V = true;
        stop.f(false, 100);
        stop.d0 = true;
        stop.v = new MaterialDialog.c_2() {
            @Override
            public void a(final MaterialDialog materialDialog) {
                final SyncCallback syncCallback = callback;
                if (syncCallback != null) {
                    final SynchroDialogManager synchroDialogManager = (SynchroDialogManager) syncCallback;
                    synchroDialogManager.progressDialog = null;
                    final Context context = synchroDialogManager.context;
                    final Intent intent = BackgroundSyncService.newIntent(context, "CANCEL");
                    intent.putExtra("autoSync", false);
                    context.startService(intent);
                }
            }

            @Override
            public void b(final MaterialDialog materialDialog) {
                SyncProgressDialog.this.active = false;
                materialDialog.hide();
            }
        };
        this.dialog = new MaterialDialog(stop);
        this.active = true;
        this.dismissed = false;
    }

    public final void updateProgress(String title, long progress, long max) {
        if (!this.cancelCheck.isCancelled()) {
            final boolean indeterminate = progress < 0L;
            if (max < 0L && progress > -1L) {
                max = 100L;
            }
            boolean wasIndeterminate = this.dialog.d.U;
            this.dialog.d.d0 = indeterminate;
            if (title != null) {
                this.dialog.setTitle(title);
                final MaterialDialog materialDialog = this.dialog;
                materialDialog.d.b = title;
            }
            if (progress > -1L && !this.dialog.d.U) {
                this.dialog.l((int) progress);
            }
            final boolean indeterminateProgress = progress < 0L;
            final int limit = max < 0L ? 100 : (int) max;
            this.dialog.d.V = true;
            this.dialog.d.f(indeterminateProgress, limit);
            if (max > -1L) {
                this.dialog.k(max < 0L ? 100 : (int) max);
            }
            this.dialog = MathUtils.DialogHelper.rebuildProgressDialog(this.host, this.dialog, wasIndeterminate, indeterminate, (int) max);
            if (progress > -1L && !this.dialog.d.U) {
                this.dialog.l((int) progress);
            }
            if (!this.dialog.isShowing()) {
                MathUtils.DialogHelper.showDialog(this.host, this.dialog, false);
            }
        }
    }

    public interface Canceller {
        boolean isCancelled();
    }

    public interface SyncCallback {
    }
}
