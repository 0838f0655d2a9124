/*
 * Skip-button handler for LoginDialogFragment. It sets loginProcessDone, the same flag
 * LoginPromptFlow.shouldShow reads, so the prompt is not offered again. It then dismisses the
 * dialog and notifies the dialog's popup listener.
 */
package app.dialogs2;

import app.prefs.SharedPrefsStoreFactory;
import com.ixrovel.android.library.BookariApplication;

import android.view.View;

/**
 * 'Skip' button: marks login prompt as seen and dismisses the dialog.
 */
public final class LoginDismissListener implements View.OnClickListener {

    public final LoginDialogFragment dialog;

    public LoginDismissListener(LoginDialogFragment loginDialogFragment) {
        this.dialog = loginDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment loginDialogFragment = this.dialog;
        ((SharedPrefsStoreFactory) BookariApplication.instance.delegate.getImageLoader().account).preferences.edit().putBoolean("loginProcessDone", true).apply();
        loginDialogFragment.dismiss();
        PopupDismissListener popupDismissListener = loginDialogFragment.dismissListener;
        if (popupDismissListener != null) {
            popupDismissListener.onGlobalPopupDismissed();
        }
    }

}
