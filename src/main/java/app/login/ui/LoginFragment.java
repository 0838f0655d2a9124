/*
 * Runs the login dialog: it binds the form, enables the login and forgot-password buttons from the
 * fields' contents, and prefills the fields from the hosting activity's intent extras. LoginTask
 * copies the fragment's validation callback and the entered email and password when it is built.
 * On success it either starts DRM activation with the returned credentials or reports success to
 * the login activity, and it shows validation errors otherwise. On error it shows a
 * connection-failure message, and both outcomes then drop the fragment reference.
 */
package app.login.ui;

import app.download2.DownloadIntents;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.login.model.ValidationCallback;
import app.login.model.ValidationResult;
import app.ui.LoadingTask;
import app.ui.ViewUtils;
import io.reactivex.rxjava3.core.Observable;
import org.apache.commons.lang3.StringUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixrovel.api.ReaderApiService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class LoginFragment extends AbstractLoginFragment {

    /**
     * Assigned in setupViews from the layout's stub; it is never inflated here.
     */
    public ViewStub adobePanel;

    @Override
    public void setupViews(View view) {
        adobePanel = view.findViewById(R.id.adobe_panel);

        // bind login view
        final Button forgotPasswordButton = view.findViewById(R.id.forgotPasswordBtn);
        final Button loginButton = view.findViewById(R.id.loginBtn);
        final Button createAccountButton = view.findViewById(R.id.createAccountBtn);
        // Hides the forgot-password and create-account buttons and the no-account label, so of
        // these only the login button stays visible; the listeners below are still attached.
        showButtons(view, forgotPasswordButton, createAccountButton);

        forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        createAccountButton.setOnClickListener(new OpenCreateAccountListener(this));

        final EditText emailField = view.findViewById(R.id.emailEditText);

        // the email field takes a user name
        emailField.setInputType(InputType.TYPE_CLASS_TEXT);
        emailField.setHint(R.string.username_label);

        final EditText passwordField = view.findViewById(R.id.passwordEditText);

        // enable the login button when the password field is not empty and the email or user name is valid
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both fields, so both are reread on every change and the
                // button state always reflects the pair, not only the edited field.
                String password = passwordField.getText().toString();
                String email = emailField.getText().toString();

                boolean validPassword = StringUtils.isNotEmpty(password);
                // Any text with a non-whitespace character passes the first test, so a plain name
                // such as "bob" counts as valid; the email check is reached only for blank input.
                boolean validEmailOrUsername = StringUtils.isNotBlank(email) || MathUtils.DialogHelper.isValidEmail(email);

                // Example: password "" and name "bob" leaves login disabled but forgot-password
                // enabled.
                loginButton.setEnabled(validPassword && validEmailOrUsername);

                forgotPasswordButton.setEnabled(validEmailOrUsername);
            }
        };

        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);

        // The watchers are attached first, so setting text from the extras also runs
        // afterTextChanged and updates both buttons.
        Bundle arguments = loginActivity.getIntent().getExtras();

        if (arguments != null) {
            emailField.setText(arguments.getString("login"));
            passwordField.setText(arguments.getString("password"));
        }
    }

    private void showButtons(View view, Button forgotPasswordButton, Button createAccountButton) {
        View labelNoAccount = view.findViewById(R.id.noAccountTextView);

        ViewUtils.setVisibleOrGone(forgotPasswordButton, false);
        ViewUtils.setVisibleOrGone(createAccountButton, false);
        ViewUtils.setVisibleOrGone(labelNoAccount, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The key listener gets the fragment so it can act on key presses in the dialog.
        dialog.setOnKeyListener(new LoginKeyListener(this));
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    /**
     * Runs the login request through LoadingTask and applies the result to the fragment.
     */
    public static class LoginTask extends LoadingTask {

        public final ValidationCallback validationCallback;
        public final String email, password;
        public LoginFragment fragment;

        /**
         * The credentials are copied now, so edits made while the task runs do not change what it
         * uses.
         */
        public LoginTask(LoginFragment fragment) {
            this.fragment = fragment;
            validationCallback = fragment.validationCallback;
            this.email = fragment.getEmail();
            this.password = fragment.getPassword();
        }

        @Override
        public Observable<ValidationResult> createTask() {
            // always throws a NullPointerException
            throw null;
        }

        @Override
        public void onError(Throwable error, DialogHost callback) {
            // The progress dialog is dismissed before the error is shown, so it does not stay over
            // the message.
            MathUtils.DialogHelper.dismissDialog(callback, dialog);
            ViewUtils.setTextAndVisibility(fragment.findViewById3(R.id.errors), fragment.getString(R.string.error_connection_failed));
            // Clears the reference so the finished task no longer holds the fragment; any later
            // callback on this task would fail on it.
            fragment = null;
        }

        @Override
        public void onSuccess(Object data, DialogHost callback) {
            // The data must be a ValidationResult, or this cast throws ClassCastException.
            ValidationResult validationResult = (ValidationResult) data;
            MathUtils.DialogHelper.dismissDialog(callback, dialog);

            if (!validationResult.hasErrors()) { // success !
                // A non-empty email in the result starts DRM activation with the result's email
                // and password instead of finishing the login directly.
                if (StringUtils.isNotEmpty(validationResult.email)) {
                    new DownloadIntents(ReaderApiService.class).activateDrm(fragment.getActivity(), validationResult.email, validationResult.password, null);
                } else {
                    fragment.loginActivity.loginSuccessful();
                }
            } else {
                fragment.showErrors(validationResult);
            }
            fragment = null;
        }
    }
}
