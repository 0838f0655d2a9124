/*
 * Handles the buttons of the registration dialog, reading the three fields in order as email,
 * username and password. The positive button starts a CloudRegisterCallback against the login
 * manager's host. Both positive and negative buttons notify the FormCallback's login listener. The
 * FormValidationListener passed in must be a CloudLoginManager.FormCallback, or the cast throws
 * ClassCastException.
 */
package app.dialogs2;

import app.cloud.login.CloudLoginManager;
import app.cloud.login.CloudRegisterCallback;
import app.login.LoginListener;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OnClickListener for register form: cancel or submit registration.
 */
public final class LoginFormWatcher implements DialogInterface.OnClickListener {

    public final EditText field1;
    public final EditText field2;
    public final EditText field3;
    public final FormValidationListener callback;

    public LoginFormWatcher(EditText editText, EditText editText2, EditText editText3, FormValidationListener formValidationListener) {
        this.field1 = editText;
        this.field2 = editText2;
        this.field3 = editText3;
        this.callback = formValidationListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = this.field1;
        EditText editText2 = this.field2;
        EditText editText3 = this.field3;
        FormValidationListener formValidationListener = this.callback;
        // -2 is BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE; a neutral click or any other value does
        // nothing.
        if (i != -2) {
            if (i == -1) {
                // Values are trimmed, so " name " is sent as "name".
                String email = editText.getText().toString().trim();
                String username = editText2.getText().toString().trim();
                String password = editText3.getText().toString().trim();
                CloudLoginManager.FormCallback formCallback = (CloudLoginManager.FormCallback) formValidationListener;
                CloudLoginManager loginManager = formCallback.owner;
                // Each of the three values is passed twice, in the same order both times.
                new CloudRegisterCallback(loginManager, loginManager.session.getSettings(), email, username, password, email, username, password).execute(loginManager.host);
                LoginListener loginListener = formCallback.listener;
                // The listener is notified right after execute is called, not from the
                // registration result, so onFinished does not mean registration succeeded.
                if (loginListener != null) {
                    loginListener.onFinished();
                }
            }
        } else {
            LoginListener loginListener = ((CloudLoginManager.FormCallback) formValidationListener).listener;
            if (loginListener != null) {
                loginListener.onFinished();
            }
        }
    }

}
