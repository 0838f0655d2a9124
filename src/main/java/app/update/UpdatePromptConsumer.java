/*
 * Rx consumer of the update check result from UpdateChecker.show. True shows a dialog with update
 * and cancel buttons that share one UpdateDialogListener. False calls the dismiss callback at
 * once, so the caller's PopupDismissListener is told there is nothing to show.
 */
package app.update;

import app.dialogs2.PopupDismissListener;
import app.eula.MathUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.functions.Consumer;

public final class UpdatePromptConsumer implements Consumer {
    public final UpdateChecker checker;
    public final PopupDismissListener popupCallback;

    @Override // Consumer
    public final void accept(Object obj) {
        Boolean hasUpdate = (Boolean) obj;
        if (hasUpdate) {
            MnoActivity activity = this.checker.activity;
            AlertDialog.Builder builder = MathUtils.Companion.createDialogBuilder(activity);
            // One listener instance serves both buttons and tells them apart by the button id it
            // receives.
            UpdateDialogListener listener = new UpdateDialogListener(this.checker, this.popupCallback);
            builder.setMessage(R.string.version_new).setPositiveButton(R.string.version_update, listener)
                    .setNegativeButton(R.string.version_cancel, listener);
            MathUtils.Companion.showDialog(activity, builder);
        } else {
            this.popupCallback.onGlobalPopupDismissed();
        }
    }

    public UpdatePromptConsumer(UpdateChecker updateChecker, PopupDismissListener callback) {
        this.checker = updateChecker;
        this.popupCallback = callback;
    }
}
