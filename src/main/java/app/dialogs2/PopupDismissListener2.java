/*
 * Forwards a dialog's dismissal to a PopupDismissListener and ignores a null one. BuyPromptFlow
 * attaches it so the flow hears about every way the buy prompt is dismissed, not only button
 * clicks.
 */
package app.dialogs2;

import android.content.DialogInterface;

/**
 * OnDismissListener: forwards to the popup callback when dialog dismissed.
 */
public final class PopupDismissListener2 implements DialogInterface.OnDismissListener {

    public final PopupDismissListener popupListener;

    public PopupDismissListener2(PopupDismissListener popupDismissListener) {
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
