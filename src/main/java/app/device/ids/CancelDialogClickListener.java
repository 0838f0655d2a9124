/*
 * Dialog button listener that dismisses the dialog through the dialog host of the OpenBookRequest
 * it was built with, as the cancel button of BookOpener's download dialog.
 */
package app.device.ids;

import app.eula.MathUtils;
import app.library.request.OpenBookRequest;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final OpenBookRequest params;

    public CancelDialogClickListener(OpenBookRequest params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MathUtils.DialogHelper.dismiss(this.params.dialogManagerAware, dialogInterface);
    }
}
