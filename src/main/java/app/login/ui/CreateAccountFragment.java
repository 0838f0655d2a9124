/*
 * Create-account dialog that binds the submit and back-to-login buttons. It keeps submit enabled
 * only while all four fields hold usable input. CreateAccountTask handles the result by starting
 * DRM activation, reporting login success or showing errors. The accountCreated flag links the
 * task to onDismiss: dismissing the dialog without a successful creation sends the user back to
 * the login screen. The task snapshots the field texts when it is built and drops its fragment
 * reference once a result arrives.
 */
package app.login.ui;

import app.download2.DownloadIntents;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.login.model.ValidationCallback;
import app.login.model.ValidationResult;
import app.ui.LoadingTask;
import io.reactivex.rxjava3.core.Observable;
import org.apache.commons.lang3.StringUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixrovel.api.ReaderApiService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CreateAccountFragment extends AbstractLoginFragment {

    public boolean accountCreated;

    @Override
    public void setupViews(View view) {
        final View createAccountButton = view.findViewById(R.id.doCreateAccountBtn);
        View gotoLoginButton = view.findViewById(R.id.gotoLoginBtn);

        createAccountButton.setOnClickListener(new SubmitCreateAccountListener(this));
        gotoLoginButton.setOnClickListener(new GotoLoginClickListener(this));

        // add a listener to know when to enable the create account button
        EditText emailField = view.findViewById(R.id.emailEditText),
                passwordField = view.findViewById(R.id.passwordEditText),
                firstNameField = view.findViewById(R.id.firstNameEditText),
                lastNameField = view.findViewById(R.id.lastNameEditText);

        // One watcher is shared by all four fields and re-reads every field on each change, so
        // editing any field re-evaluates the button. Until the first edit, the button keeps its
        // state from the layout.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password and names only need to be non-empty, while the email must pass
                // isValidEmail.
                boolean hasPassword = StringUtils.isNotEmpty(getPassword()),
                        hasFirstName = StringUtils.isNotEmpty(getFieldText(R.id.firstNameEditText)),
                        hasLastName = StringUtils.isNotEmpty(getFieldText(R.id.lastNameEditText)),
                        hasEmail = MathUtils.DialogHelper.isValidEmail(getEmail());

                boolean createAccountEnabled = hasPassword && hasEmail && hasFirstName && hasLastName;
                createAccountButton.setEnabled(createAccountEnabled);
            }
        };

        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        firstNameField.addTextChangedListener(textWatcher);
        lastNameField.addTextChangedListener(textWatcher);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new CreateAccountKeyListener(this));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // accountCreated is set only by a successful task result, so closing the dialog in any
        // other case returns to login.
        if (!accountCreated) loginActivity.gotoLogin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_account;
    }

    public static class CreateAccountTask extends LoadingTask {

        public final String email, password;
        public final String firstName;
        public final String lastName;
        public final ValidationCallback validationCallback;

        public CreateAccountFragment fragment;

        /**
         * Field values are read here, on construction, so later edits to the form do not affect
         * this task.
         */
        public CreateAccountTask(CreateAccountFragment fragment) {
            this.fragment = fragment;
            this.validationCallback = fragment.validationCallback;
            this.email = fragment.getEmail();
            this.password = fragment.getPassword();
            this.firstName = fragment.getFieldText(R.id.firstNameEditText);
            this.lastName = fragment.getFieldText(R.id.lastNameEditText);
        }

        @Override
        public Observable<ValidationResult> createTask() {
            // Completes at once with the shared EMPTY result. In onSuccess that result has no
            // errors and a null email, so the branch taken is loginSuccessful.
            return Observable.just(ValidationResult.EMPTY);
        }

        @Override
        public void onError(Throwable error, DialogHost callback) {
            MathUtils.DialogHelper.dismissDialog(callback, dialog);
            // Drops the fragment reference so the finished task no longer holds the dialog
            // fragment.
            fragment = null;
        }

        @Override
        public void onSuccess(Object data, DialogHost callback) {
            ValidationResult validationResult = (ValidationResult) data;
            MathUtils.DialogHelper.dismissDialog(callback, dialog);

            if (!validationResult.hasErrors()) { // success !
                // Set before any navigation so that a later onDismiss does not go back to login.
                fragment.accountCreated = true;
                // A non-empty email in the result starts DRM activation with the returned
                // credentials instead of finishing the login directly.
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
