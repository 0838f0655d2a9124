/*
 * Runs the user-facing side of the cloud account: sign-in through Google Play services or a
 * fallback login dialog, the registration dialog with its field rules, the logout confirmation,
 * and turning the cloud off. Account checks and registrations are deferred requests on a fresh
 * CloudAccountProvider that run on the io scheduler. Their SubscriptionResponse goes to
 * BookariResponseHandler, which turns the cloud off and dispatches the first error when the answer
 * is not a success. The caller's listener is wrapped in a CloudAccountActivator, and each provider
 * built here and each disable reports through that wrapper. Errors raised by the streams
 * themselves end in a generic unknown-error alert from handleApiError.
 */
package app.cloud.login;


import app.ui.NoOpClickListener;
import app.bookinfos.util.BookInfosUtil;
import app.cover.CoverStore;
import app.device.ids.DialogHost;
import app.dialogs2.FormValidationListener;
import app.dialogs2.LoginFormWatcher;
import app.dialogs.validation.FormValidator;
import app.download.ExternalPathConverter;
import app.eula.MathUtils.DialogHelper;
import app.eula.LocalBookManager;
import app.library.request.DeviceInfo;
import app.login.GoogleConnectionCallbacks;
import app.login.LoginErrorLogger;
import app.login.LoginListener;
import app.login.LoginSession;
import app.login.SignInCompleteListener;
import app.notes.export.NoteFileStore;
import app.reader.services.ReaderServices;
import app.sync.CloudAccountListener;
import app.sync.CloudAccountProvider;
import app.sync.response.SubscriptionResponse;
import app.sync.ResponseApiError;
import app.sync.dialog.action.ApiErrorDispatcher;
import app.sync.dialog.action.ApiErrorHandler;
import app.db.cursor.SqliteDatabase;
import app.ui.AndroidUtils;
import app.ui.DialogBuilder;
import app.ui.ViewTextBinder;
import app.ui.ViewUtils;
import app.util.StringBuilders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.NotebookActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.model.EndUserSubscription;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.util.NotificationLite;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.observers.BlockingObserver;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CloudLoginManager implements ApiErrorHandler {

    public final DialogHost host;
    public final Context context;
    public final ReaderServices session;
    public final CloudAccountListener listener;
    public final LoginSession loginHelper;

    public CloudLoginManager(DialogHost activity, ReaderServices session, CloudAccountListener listener, boolean fromLogin) {
        host = activity;
        // The context is read once from the host here, while createAccountDialog asks the host
        // again each time.
        context = activity.getContext();
        this.session = session;
        // Because of this wrapper, activation also triggers a sync and sync-folder selection, and
        // the listener field is set even when the given listener is null.
        this.listener = new CloudAccountActivator(listener, context, session, fromLogin);
        // The shared LoginSession holds the sign-in state that startSignIn fills in and
        // handleActivityResult later completes.
        this.loginHelper = BookariApplication.instance.delegate.getFileUtils();
    }

    @Override
    public void handleApiError(ResponseApiError error, DialogHost activity, Map<String, Object> map) {
        // A null error, which the stream error paths below always pass, shows the generic
        // unknown-error text instead of a message from the server.
        String message = (error == null ? context.getString(R.string.unknown_error) : error.getLocalizedMessage());
        DialogHelper.showAlert(activity, DialogHelper.createBuilder(context).setTitle(context.getString(R.string.error)).setMessage(message));
    }

    public void disableCloud() {
        // Resets the error-reporting user to the empty subscription.
        BookInfosUtil.updateBugsnagUser(EndUserSubscription.EMPTY);
        // Asks the background sync service to cancel, with autoSync set to false.
        context.startService(BackgroundSyncService.createIntent(context, "CANCEL").putExtra("autoSync", false));
        ((SqliteDatabase) this.session.getThemeManager()).runInTransaction(session::refresh);
        // Firebase sign-out happens only when Play services are available and a Firebase user is
        // signed in; the host's activity must be a FragmentActivity for the cast.
        if (AndroidUtils.isGooglePlayServicesAvailable2(context)) {
            DialogHost activity = this.host;
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                AuthUI authUI = AuthUI.getInstance();
                FragmentActivity fragmentActivity = (FragmentActivity) activity.getActivity();
                authUI.signOut(fragmentActivity).addOnCompleteListener(LoginErrorLogger.INSTANCE);
            }
        }
        // Both screens are flagged to reload before the listener hears of the disable.
        LibraryActivity.notifyMustRefresh();
        NotebookActivity.notifyMustRefresh();
        if (listener != null) {
            listener.onDisableCloudAccount();
        }
    }

    public String getLocalizedString(int resID) {
        return context.getString(resID);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        LoginSession loginSession = this.loginHelper;
        boolean handled;
        // Only request code 100 is claimed. RESULT_OK (-1) with a Firebase user fetches an ID
        // token and hands it to SignInCompleteListener, while RESULT_OK without a user or
        // RESULT_CANCELED (0) just ends the login. Any other result code under 100 is reported as
        // handled but does nothing.
        if (requestCode == 100) {
            handled = true;
            if (resultCode == -1) {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    // getIdToken(true) forces a token refresh rather than returning a cached
                    // token.
                    currentUser.getIdToken(true).addOnCompleteListener(new SignInCompleteListener(loginSession, data, currentUser));
                } else {
                    loginSession.finishLogin();
                }
            } else if (resultCode == 0) {
                loginSession.finishLogin();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Builds and shows the registration dialog, prefilled with the given values and with the
     * message in its error area; both buttons go to a LoginFormWatcher that reports through a
     * FormCallback bound to this manager.
     */
    public final AlertDialog createAccountDialog(String login, String email, String password, String message, LoginListener listener) {
        Log.i("CloudLoginManager", "Create account !");
        final FormValidationListener validationListener = new FormCallback(this, listener);
        Context context = host.getContext();
        final String createLabel = context.getString(R.string.register_label);
        final String validMessage = context.getString(R.string.validate);
        final String cancelMessage = context.getString(R.string.cancel_label);
        Context showContext = host.getContext();
        final DialogBuilder dialog = DialogHelper.createDialog(showContext);
        LayoutInflater i = LayoutInflater.from(showContext);
        View forms = i.inflate(R.layout.dialog_cloud_register, null);
        final EditText inputEmail = forms.findViewById(R.id.input_email);
        final EditText inputLogin = forms.findViewById(R.id.input_login);
        final EditText inputPassword = forms.findViewById(R.id.input_password);
        ViewUtils.setTextAndVisibility((TextView) forms.findViewById(R.id.errors), message);
        dialog.setTitle(createLabel).setView(forms);
        LoginFormWatcher formValidator = new LoginFormWatcher(inputLogin, inputEmail, inputPassword, validationListener);
        dialog.setPositiveButton(validMessage, formValidator);
        dialog.setNegativeButton(cancelMessage, formValidator);
        AlertDialog d = dialog.create();
        // The dialog is shown before getButton because an AlertDialog creates its buttons only
        // when shown, and the validator needs the positive button.
        DialogHelper.showDialog(host, d, false);
        Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
        FormValidator.DialogFormValidator validator = new FormValidator.DialogFormValidator(d, b);
        final EditText emailField = validator.findEditText(R.id.input_email);
        // The email field is put in matchFields and added to the watched fields; the contains
        // check skips a field that is already watched.
        validator.matchFields.add(emailField);
        if (!validator.editTexts.contains(emailField)) {
            validator.editTexts.add(emailField);
            emailField.addTextChangedListener(validator);
        }
        Integer[] ids = new Integer[]{
                R.id.input_login,
                R.id.input_password,
                R.id.input_password2
        };
        // Login, password and confirmation are each added to the watched fields unless already
        // present; the one-element array only wraps the loop body.
        for (int id : ids) {
            final EditText et = validator.findEditText(id);
            final EditText[] ets = {et};
            for (final EditText et2 : ets) {
                if (!validator.editTexts.contains(et2)) {
                    validator.editTexts.add(et2);
                    et2.addTextChangedListener(validator);
                }
            }
        }
        final EditText passwordField = validator.findEditText(R.id.input_password);
        final EditText password2 = validator.findEditText(R.id.input_password2);
        View errorView = validator.dialog.findViewById(R.id.passwords_different);
        // The confirmation must equal the password, otherwise the passwords_different view shows
        // the error.
        validator.rules.add(new FormValidator.FieldsMatchRule(
                passwordField,
                password2,
                errorView
        ));
        passwordField.addTextChangedListener(validator);
        password2.addTextChangedListener(validator);
        // The login needs at least 6 characters and at most 50, and the password needs at least 6.
        validator.addRule(R.id.input_login, 6, R.id.login_too_short_view);
        final EditText loginField = validator.findEditText(R.id.input_login);
        final View errorLoginView = validator.dialog.findViewById(R.id.login_too_long_view);
        validator.rules.add(new FormValidator.MaxLengthRule(loginField, 50, errorLoginView));
        loginField.addTextChangedListener(validator);
        validator.addRule(R.id.input_password, 6, R.id.password_too_short_view);
        // Runs the rules once against the fields as they are now, before the prefilled values are
        // set.
        validator.validate();
        // Fills the three inputs from the arguments through a binder that selects each field by id
        // in turn.
        ViewTextBinder binder = new ViewTextBinder(d);
        binder.select(R.id.input_login);
        binder.setText(login);
        binder.select(R.id.input_password);
        binder.setText(password);
        binder.select(R.id.input_email);
        binder.setText(email);
        return d;
    }

    public void showLogoutDialog() {
        AlertDialog.Builder dialogBuilder = DialogHelper.createDialog(context);
        dialogBuilder.setTitle(getLocalizedString(R.string.logout));
        dialogBuilder.setMessage(getLocalizedString(R.string.logout_sync_confirmation) + "\n" + getLocalizedString(R.string.action_confirmation));
        dialogBuilder.setCancelable(true);
        // OK hands this manager to DisableCloudClickListener, No does nothing, and the dialog can
        // also be cancelled.
        dialogBuilder.setPositiveButton(R.string.ok_label, new DisableCloudClickListener(this));
        dialogBuilder.setNegativeButton(R.string.no, NoOpClickListener.INSTANCE);
        DialogHelper.showBuilder(host, dialogBuilder);
    }

    public void startSignIn(LoginListener listener) {
        String logMsg = "startSignIn, listener: " + listener;
        // The caller's listener is wrapped with the session in a LoginDoneListener, and both
        // sign-in paths below use this wrapper.
        LoginListener doneListener = new LoginDoneListener(session, listener);
        if (AndroidUtils.isGooglePlayServicesAvailable2(context)) {
            LoginSession loginHelper = this.loginHelper;
            DialogHost activity = this.host;
            // The shared LoginSession gets this manager and the listener before connecting,
            // because the connection callbacks and handleActivityResult both work from this same
            // object.
            loginHelper.accountManager = this;
            loginHelper.listener = doneListener;
            Context applicationContext = activity.getContext().getApplicationContext();
            // The client is built on the application context and requests only the Credentials
            // API; the flow continues in GoogleConnectionCallbacks once it connects.
            GoogleApiClient apiClient = new GoogleApiClient.Builder(applicationContext).addApi(Auth.CREDENTIALS_API)
                    .build();
            apiClient.registerConnectionCallbacks(new GoogleConnectionCallbacks(loginHelper, apiClient, activity));
            apiClient.connect();
            return;
        }
        // Without Play services, a plain login dialog is shown and its answer goes to a
        // ReportCallback bound to this manager.
        String loginPrompt = getLocalizedString(R.string.login_prompt_label);
        String registerLabel = getLocalizedString(R.string.signin_label);
        String cancelLabel = getLocalizedString(R.string.cancel_label);
        DialogHelper.showLoginDialog(this.host.getActivity(), R.layout.dialog_cloud_login, R.string.signin_label, R.string.login_prompt_label,
                R.string.ok_label, R.string.cancel_label, new ReportCallback(this, doneListener));
    }

    /** The provider of the cloud account's calls, told of the account's changes by this manager's listener. */
    public final CloudAccountProvider newAccountProvider() {
        // Built fresh on each call from the session and application-wide singletons.
        CloudAccountProvider cloudAccountProvider = new CloudAccountProvider(
                session,
                DeviceInfo.getInstance(),
                ExternalPathConverter.INSTANCE,
                CoverStore.instance,
                NoteFileStore.instance,
                BookariApplication.instance.getDefaultReaderSdk(),
                LocalBookManager.getInstance().bookInfos
        );
        // Each provider reports account changes to the wrapping CloudAccountActivator, not to the
        // caller's raw listener.
        cloudAccountProvider.cloudListener = this.listener;
        return cloudAccountProvider;
    }

    /**
     * Checks the account (or the identity a sign-in provider gave) with the cloud in the background, activates the
     * account it answers with, and reports a refusal to the user.
     */
    public void login(String account, String subscriptionId, String alias, String externalIdentityId, String photoUrl,
                      String userDisplayName, String email, String idProviderId, String tempToken, boolean fromLogin) {
        CloudAccountProvider cloudAccountProvider = newAccountProvider();
        AccountCheckSupplier request = new AccountCheckSupplier(cloudAccountProvider, account, subscriptionId, alias,
                externalIdentityId, photoUrl, userDisplayName, email, idProviderId, tempToken);
        // The deferred supplier runs the check only when subscribed, on the io scheduler, and the
        // answer is handled on the main thread. The temp token travels as the handler's idToken.
        new ObservableDefer<>(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookariResponseHandler(this, email, tempToken, null), error -> handleApiError(null, host, null), Functions.EMPTY_ACTION);
    }

    /** The sign-in with a provider (Firebase) is done: the identity it gave is checked with the cloud. */
    public void completeLogin(String account, String subscriptionId, String alias, String externalIdentityId, String photoUrl,
                              String userDisplayName, String email, String idProviderId, String tempToken, boolean fromLogin) {
        // Passes every argument straight to login unchanged.
        login(account, subscriptionId, alias, externalIdentityId, photoUrl, userDisplayName, email, idProviderId, tempToken, fromLogin);
    }

    public final void sendRegistration(String login, String email, String password, final String password2, final String pseudo, final String firstName, final String lastName, final String address, final String city, final boolean fromLogin) {
        CloudAccountProvider cloudAccountProvider = newAccountProvider();
        // The supplier builds the registration call on the provider only when subscribed; the
        // handler gets the email but no token.
        RequestSupplier request = new RequestSupplier(this, cloudAccountProvider, login, email, password, password2, pseudo, firstName, lastName, address, city);
        // The request runs on io and its result moves to the computation scheduler; the fromLogin
        // path below moves it on to the main thread.
        Observable register = new ObservableDefer<>(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
        BookariResponseHandler responseConsumer = new BookariResponseHandler(this, email, null, null);
        Consumer onError = error -> handleApiError(null, host, null);
        Action onComplete = Functions.EMPTY_ACTION;

        // Outside the login flow, the calling thread waits, and the handler, the error consumer
        // and the completion action all run on it.
        if (!fromLogin) {
            // Blocks until the registration completes, delivering each event to the observer.
            LambdaObserver observer = new LambdaObserver<>(responseConsumer, onError, onComplete, Functions.emptyConsumer());
            LinkedBlockingQueue queue = new LinkedBlockingQueue<>();
            BlockingObserver blockingObserver = new BlockingObserver<>(queue);
            // Giving the LambdaObserver the BlockingObserver as its upstream means that disposing
            // the observer also disposes the BlockingObserver the loop checks.
            observer.onSubscribe(blockingObserver);
            register.subscribe(blockingObserver);
            boolean disposed;
            Object item;
            do {
                Object state = blockingObserver.get();
                DisposableHelper helper = DisposableHelper.DISPOSED;
                // disposed starts as true and is cleared only if the BlockingObserver is still
                // live after the wait, so a disposal during the wait ends the loop without
                // delivering the item.
                disposed = true;
                if (state == helper) {
                    return;
                }
                // An item that is already queued is taken without blocking; otherwise take waits
                // for the next event.
                item = queue.poll();
                if (item == null) {
                    try {
                        item = queue.take();
                    } catch (InterruptedException e) {
                        // An interrupted wait cancels the registration stream and passes the
                        // InterruptedException to the error consumer, which shows the generic
                        // alert.
                        blockingObserver.dispose();
                        observer.onError(e);
                        return;
                    }
                }
                if (blockingObserver.get() != helper) {
                    disposed = false;
                }
            } while (!disposed && item != BlockingObserver.TERMINATED && !NotificationLite.acceptFull(item, observer));
            return;
        }
        // From the login flow the call returns at once, and the answer is delivered on the main
        // thread.
        register.observeOn(AndroidSchedulers.mainThread()).subscribe(responseConsumer, onError, onComplete);
    }

    /** The registration form's answer: the manager that sends it and the listener told when the form is done. */
    public static class FormCallback implements FormValidationListener {
        public final CloudLoginManager owner;
        public final LoginListener listener;

        public FormCallback(CloudLoginManager owner, LoginListener listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    /**
     * Handles the cloud's answer to a login or registration: a success does nothing here, while a
     * failure turns the cloud off and dispatches the first error, with the token and email as
     * parameters.
     */
    public static class BookariResponseHandler implements Consumer<SubscriptionResponse> {

        public final String email;
        public final CloudLoginManager manager;
        public final String idToken;

        public BookariResponseHandler(final CloudLoginManager manager, final String email, final String idToken, final ReportCallback reportCallback) {
            this.manager = manager;
            this.email = email;
            this.idToken = idToken;
        }

        @Override
        public void accept(SubscriptionResponse response) throws Throwable {
            String resp = StringBuilders.newBuilder("Bookari response : ")
                    .append(response.getError())
                    .toString();
            String info = "Bookari CloudAPIError : " + response.getError();
            // The answer must carry a non-null error status, even on success. Disabling comes
            // before dispatch, so the cloud is already off when the error handler runs.
            if (!response.getError().isSuccess()) {
                manager.disableCloud();
                ResponseApiError error = response.firstError();
                Map<String, Object> errorParams = new HashMap<>();
                // idToken is null for registrations and holds the temp token for logins.
                errorParams.put("idToken", idToken);
                errorParams.put("email", email);
                ApiErrorDispatcher.dispatch(
                        manager,
                        error,
                        manager.host,
                        errorParams
                );
            }
        }
    }
}
