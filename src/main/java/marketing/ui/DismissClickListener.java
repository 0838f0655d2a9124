/*
 * Handler for the popup's dismiss button. It closes the dialog through the dialog helper for the
 * request's activity, then tells the popup listener, if one was given, that the popup has been
 * dismissed.
 */
package marketing.ui;

import app.eula.MathUtils;
import app.dialogs2.PopupDismissListener;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final MarketingPopupRequest request;
    public final PopupDismissListener dismissListener;

    public DismissClickListener(MarketingPopupRequest request, PopupDismissListener dismissListener) {
        this.request = request;
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MathUtils.DialogHelper.dismissDialog(request.activity, dialog);
        if (dismissListener != null) {dismissListener.onGlobalPopupDismissed();}
    }
}
