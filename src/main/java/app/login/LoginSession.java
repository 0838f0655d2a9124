/*
 * Holds the cloud login manager in use and the listener to notify. finishLogin calls the listener
 * when one is set, and the cloud account callbacks do nothing. SignInCompleteListener sets
 * accountManager back to null after each sign-in result.
 */
package app.login;

import app.cloud.login.CloudLoginManager;

import app.sync.CloudAccountListener;

public class LoginSession implements CloudAccountListener {
    public CloudLoginManager accountManager;
    public LoginListener listener;

    public final void finishLogin() {
        StringBuilder sb = new StringBuilder();
        sb.append("onLoginProcessEnd called on: ");
        sb.append(this.listener);
        LoginListener loginListener = this.listener;
        if (loginListener != null) {
            loginListener.onFinished();
        }
    }

    @Override // app.sync.CloudAccountListener
    public void onActivateCloudAccount() {
    }

    @Override // app.sync.CloudAccountListener
    public void onDisableCloudAccount() {
    }
}
