/*
 * Connects a dialog's dismissal to a PopupDismissListener, so a popup flow learns the dialog is
 * gone however it closed. A null listener makes it do nothing.
 */
package app.dialogs2;

import android.content.DialogInterface;

/**
 * OnDismissListener: triggers popup callback when dismissed.
 */
public final class PopupDismissCallbackListener implements DialogInterface.OnDismissListener {

    public final PopupDismissListener popupListener;

    public PopupDismissCallbackListener(PopupDismissListener popupDismissListener) {
        this.popupListener = popupDismissListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PopupDismissListener popupDismissListener = this.popupListener;
        if (popupDismissListener != null) {
            popupDismissListener.onGlobalPopupDismissed();
        }
    }

}
