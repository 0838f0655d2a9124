package app.cloud.login;

import app.collections.ui.DrmCallbackAdapter;
import app.login.LoginListener;

/**
 * Answers the cloud login dialog: the entered login and password are sent to the cloud, the register button opens
 * the account creation form, and the listener is told once the login process is over.
 */
public final class ReportCallback extends DrmCallbackAdapter {
    public final CloudLoginManager manager;
    public final LoginListener listener;

    public ReportCallback(CloudLoginManager manager, LoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String login, String password) {
        manager.sendRegistration(login, null, password, password, null, null, null, null, null, true);
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onInput(String login, String password) {
        manager.createAccountDialog(login, null, password, null, listener);
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onFinished();
        }
    }
}
