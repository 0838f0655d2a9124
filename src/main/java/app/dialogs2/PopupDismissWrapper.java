/*
 * Forwards a dialog's dismissal to a PopupDismissListener. It has no null check, so the listener
 * must be non-null; NoopPopupListener.instance serves when nothing should happen.
 */
package app.dialogs2;

import android.content.DialogInterface;

/**
 * Dismiss listener that delegates to popup listener.
 */
public final class PopupDismissWrapper implements DialogInterface.OnDismissListener {
    public final PopupDismissListener popupListener;

    public PopupDismissWrapper(PopupDismissListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override public final void onDismiss(DialogInterface dialog) {
        popupListener.onGlobalPopupDismissed();
    }
}
