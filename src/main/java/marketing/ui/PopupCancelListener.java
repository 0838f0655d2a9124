/*
 * Handler for cancelling the popup, as with the back key, which the dialog allows. It closes the
 * dialog through the activity's dialog helper and then notifies the popup listener when one was
 * given.
 */
package marketing.ui;

import app.eula.MathUtils;
import app.dialogs2.PopupDismissListener;

import android.content.DialogInterface;

public final class PopupCancelListener implements DialogInterface.OnCancelListener {
    public final MarketingPopupRequest request;
    public final PopupDismissListener dismissListener;

    public PopupCancelListener(MarketingPopupRequest request, PopupDismissListener dismissListener) {
        this.request = request;
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MathUtils.DialogHelper.dismissDialog(request.activity, dialog);
        if (dismissListener != null) {
            dismissListener.onGlobalPopupDismissed();
        }
    }
}
