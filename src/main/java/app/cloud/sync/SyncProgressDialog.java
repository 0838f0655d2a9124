/*
 * Wraps a MaterialDialog that shows sync progress with Stop and Run in background buttons. Stop
 * clears the manager's progressDialog and sends a CANCEL intent to BackgroundSyncService with
 * autoSync false; Run in background clears active and only hides the dialog. updateProgress does
 * nothing once the Canceller reports cancellation; otherwise it switches between determinate and
 * indeterminate styles, may replace the dialog through DialogHelper.rebuildProgressDialog, and
 * shows the result if it is hidden.
 */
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
        final MaterialDialog.Builder defaultDialogBuilder = MathUtils.DialogHelper.newDialogBuilder(this.context, "", null, false, false);
        defaultDialogBuilder.neutralText(R.string.run_in_background);
        final MaterialDialog.Builder stop = defaultDialogBuilder.negativeText(R.string.stop);
        // Starts as a determinate bar with a maximum of 100 and the min/max text shown.
        stop.progress(false, 100, true);
        stop.progressIndeterminateStyle(true);
        stop.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(final MaterialDialog materialDialog) {
                final SyncCallback syncCallback = callback;
                if (syncCallback != null) {
                    // The callback must be a SynchroDialogManager; any other SyncCallback fails
                    // this cast.
                    final SynchroDialogManager synchroDialogManager = (SynchroDialogManager) syncCallback;
                    synchroDialogManager.progressDialog = null;
                    final Context context = synchroDialogManager.context;
                    final Intent intent = BackgroundSyncService.newIntent(context, "CANCEL");
                    intent.putExtra("autoSync", false);
                    context.startService(intent);
                }
            }

            @Override
            public void onNeutral(final MaterialDialog materialDialog) {
                // Hiding keeps the dialog object, so the next updateProgress call shows it again.
                SyncProgressDialog.this.active = false;
                materialDialog.hide();
            }
        });
        this.dialog = stop.build();
        this.active = true;
        this.dismissed = false;
    }

    /**
     * A negative progress means indeterminate; a negative max with known progress becomes 100,
     * e.g. (title, 40, -1) shows 40 of 100, while (title, -1, -1) leaves max at -1 and skips
     * setMaxProgress.
     */
    public final void updateProgress(String title, long progress, long max) {
        if (!this.cancelCheck.isCancelled()) {
            final boolean indeterminate = progress < 0L;
            if (max < 0L && progress > -1L) {
                max = 100L;
            }
            // Read before the builder changes so the rebuild can tell whether the style flipped.
            boolean wasIndeterminate = this.dialog.isIndeterminateProgress();
            this.dialog.getBuilder().progressIndeterminateStyle(indeterminate);
            if (title != null) {
                this.dialog.setTitle(title);
                // The title goes to both the dialog and its builder so a rebuilt dialog keeps it.
                this.dialog.getBuilder().title(title);
            }
            // Progress is applied before and after the rebuild because the rebuild may return a
            // different dialog.
            if (progress > -1L && !this.dialog.isIndeterminateProgress()) {
                this.dialog.setProgress((int) progress);
            }
            final boolean indeterminateProgress = progress < 0L;
            final int limit = max < 0L ? 100 : (int) max;
            this.dialog.getBuilder().progress(indeterminateProgress, limit, true);
            if (max > -1L) {
                this.dialog.setMaxProgress(max < 0L ? 100 : (int) max);
            }
            // The returned dialog replaces the field, and later calls work on it.
            this.dialog = MathUtils.DialogHelper.rebuildProgressDialog(this.host, this.dialog, wasIndeterminate, indeterminate, (int) max);
            if (progress > -1L && !this.dialog.isIndeterminateProgress()) {
                this.dialog.setProgress((int) progress);
            }
            // This reopens a dialog hidden by Run in background or not yet shown.
            if (!this.dialog.isShowing()) {
                MathUtils.DialogHelper.showDialog(this.host, this.dialog, false);
            }
        }
    }

    /**
     * Polled at the start of each updateProgress; true turns the whole update into a no-op.
     */
    public interface Canceller {
        boolean isCancelled();
    }

    public interface SyncCallback {
    }
}
