/*
 * LoginListener that, when login or registration finishes, forwards to the dialog's popup dismiss
 * listener if one is set; it does not dismiss the dialog itself.
 */
package app.dialogs2;

import app.login.LoginListener;

/**
 * Called when login is finished (sign-in or register).
 */
public final class LoginCallback implements LoginListener {

    public final LoginDialogFragment dialog;

    public LoginCallback(LoginDialogFragment loginDialogFragment) {
        this.dialog = loginDialogFragment;
    }

    @Override
    public final void onFinished() {
        PopupDismissListener popupDismissListener = this.dialog.dismissListener;
        if (popupDismissListener != null) {
            popupDismissListener.onGlobalPopupDismissed();
        }
    }

}
