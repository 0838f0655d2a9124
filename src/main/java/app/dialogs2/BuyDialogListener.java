/*
 * Click listener for the buy prompt that BuyPromptFlow builds. The positive button opens the store
 * page through the owner's application, and any other button tells the popup listener that the
 * prompt is finished.
 */
package app.dialogs2;

import app.billing.PurchaseStoreHandle;

import android.content.DialogInterface;

/**
 * Handles clicks on the buy prompt dialog (Buy / Cancel buttons).
 */
public final class BuyDialogListener implements DialogInterface.OnClickListener {

    public PurchaseStoreHandle store;

    public final BuyPromptFlow owner;

    public final PopupDismissListener popupListener;

    public BuyDialogListener(BuyPromptFlow buyPromptFlow, PurchaseStoreHandle purchaseStoreHandle, PopupDismissListener popupDismissListener) {
        this.owner = buyPromptFlow;
        this.popupListener = popupDismissListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BuyPromptFlow buyPromptFlow = this.owner;
        PopupDismissListener popupDismissListener = this.popupListener;
        // -1 is BUTTON_POSITIVE. Negative or neutral clicks go to the else branch, which tolerates
        // a null popup listener.
        if (i == -1) {
            buyPromptFlow.app.openMarket("com.ixrovel.reader.android");
        } else if (popupDismissListener != null) {
            popupDismissListener.onGlobalPopupDismissed();
        }
    }

}
