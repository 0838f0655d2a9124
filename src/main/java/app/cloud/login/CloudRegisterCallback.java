/*
 * Runs account registration as a SignupTask and handles the server's reply. On success it always
 * dismisses the task's progress dialog first. If the response has no errors, it shows a localized
 * "account created" message. Otherwise it joins every error message into one text and reopens the
 * account dialog through CloudLoginManager, filled with the login, email, password and that text.
 * Only login, email and password reach the superclass.
 */
package app.cloud.login;

import app.net.signup.SignupTask;
import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.files.AndroidContext;
import app.sync.response.CloudApiResponse;
import app.sync.ResponseApiError;
import app.ui.ViewTextBinder;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CloudRegisterCallback extends SignupTask {
        public final CloudLoginManager cloudManager;
        public final String login;
        public final String email;
        public final String password;

        public CloudRegisterCallback(CloudLoginManager cloudManager,
                                     AndroidContext androidContext,
                                     String currencyCode,
                                     String countryCode,
                                     String languageCode,
                                     String login,
                                     String email,
                                     String password) {
            super(androidContext, login, email, password);
            this.cloudManager = cloudManager;
            this.login = login;
            this.email = email;
            this.password = password;
        }

        @Override
        public void onSuccess(CloudApiResponse o, DialogHost host) {
            CloudApiResponse response = (CloudApiResponse) o;
            // The dialog here is the one inherited from SignupTask, not the local one created
            // below.
            DialogHelper.dismissProgress(host, dialog);
            if (!response.hasErrors()) {
                DialogHelper.showInfo(
                        cloudManager.host,
                        cloudManager.getLocalizedString(R.string.account_created_title),
                        cloudManager.getLocalizedString(R.string.account_created_message
                        ));
            } else {
                StringBuilder builder = new StringBuilder();
                // Each message is followed by a newline, so errors "A" and "B" give "A\nB\n", with
                // a trailing newline.
                for (ResponseApiError error : response.errors) {
                    builder.append(error.getLocalizedMessage()).append("\n");
                }
                AlertDialog dialog = cloudManager.createAccountDialog(
                        login,
                        email,
                        password,
                        builder.toString(),
                        null
                );
                // After the new dialog is built, the email input is selected and given the entered
                // email, so the user can correct it.
                ViewTextBinder binder = new ViewTextBinder(dialog);
                binder.select(R.id.input_email);
                binder.setText(email);
            }
        }
    }
