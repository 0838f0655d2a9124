package app.dialogs2;

import app.cloud.login.CloudLoginManager;
import app.cloud.sync.SynchroDialogManager;
import app.sync.api.SyncServiceProvider;

import android.view.View;

import com.ixrovel.android.library.activities.MnoActivity;

/**
 * 'Sign In' button: dismisses the dialog and launches cloud sign-in.
 */
public final class LoginSignInListener implements View.OnClickListener {

    public final LoginDialogFragment dialog;

    public LoginSignInListener(LoginDialogFragment loginDialogFragment) {
        this.dialog = loginDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogFragment loginDialogFragment = this.dialog;
        loginDialogFragment.dismiss();
        MnoActivity mnoActivity = loginDialogFragment.activity;
        SyncServiceProvider syncServiceProvider = loginDialogFragment.appState;
        boolean z = loginDialogFragment.cancelable;
        new SynchroDialogManager(mnoActivity, mnoActivity, syncServiceProvider, null, mnoActivity::isFinishing, z);
        LoginCallback loginCallback = new LoginCallback(loginDialogFragment);
        boolean z2 = loginDialogFragment.cancelable;
        // The screen's own sync manager signs in when it has one, so that its onActivityResult gets the sign-in result
        (mnoActivity.cloudSync != null ? mnoActivity.cloudSync.syncRunner : new CloudLoginManager(mnoActivity, syncServiceProvider, null, z2)).startSignIn(loginCallback);
    }

}
