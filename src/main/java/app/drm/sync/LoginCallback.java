/*
 * Handles the result of a Retrofit store login request. On failure it closes the progress dialog
 * and shows either a network-error or an authentication-failure dialog. On success it schedules a
 * progress update on the Android main thread and passes the returned tokens, the requested
 * username, the account id, the store service and the completion action to
 * UrmsDrmSystem.createProfile.
 */
package app.drm.sync;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.urms.store.model.LoginRequest;
import com.ixrovel.android.urms.store.model.LoginResponse;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.seldero.cgp.sample.android.util.ErrorDialog;
import com.seldero.cgp.sample.store.UrmsStoreService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import app.eula.MathUtils.DialogHelper;
import app.device.ids.DialogHost;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class LoginCallback implements Callback {
    public final UrmsDrmSystem syncManager;
    public final MaterialDialog progressDialog;
    public final DialogHost dialogHelper;
    public final LoginRequest loginRequest;
    public final String accountId;
    public final UrmsStoreService storeService;
    public final Runnable onSuccess;
    public final Context context;

    /**
     * All arguments are kept for use in success or failure; onSuccess is handed on to profile
     * creation, not run here.
     */
    public LoginCallback(UrmsDrmSystem syncManager, MaterialDialog progressDialog, DialogHost dialogHelper, LoginRequest loginRequest, String accountId, UrmsStoreService storeService, Runnable onSuccess, Context context) {
        this.syncManager = syncManager;
        this.progressDialog = progressDialog;
        this.dialogHelper = dialogHelper;
        this.loginRequest = loginRequest;
        this.accountId = accountId;
        this.storeService = storeService;
        this.onSuccess = onSuccess;
        this.context = context;
    }

    @Override // retrofit.Callback
    public void failure(RetrofitError error) {
        DialogHelper.dismissFromHost(this.dialogHelper, this.progressDialog);
        // Network errors get a connectivity hint; any other failure, such as an HTTP error status,
        // is reported as failed authentication.
        if (error.isNetworkError()) {
            ErrorDialog.createGeneric(this.context, "Network Error", "Please ensure you are connected to the internet.");
        } else {
            ErrorDialog.createGeneric(this.context, this.context.getString(R.string.login_auth_fail_dailog_title), this.context.getString(R.string.login_auth_fail_dailog_message));
        }
    }

    @Override // retrofit.Callback
    public void success(Object o, Response response) {
        // The body must be a LoginResponse; any other type throws ClassCastException before any
        // dialog work.
        LoginResponse loginResponse = (LoginResponse) o;
        // scheduleDirect only queues the runnable, so createProfile below can start before it runs
        // on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(new InitializingProfileRunnable(this.progressDialog));
        this.syncManager.createProfile(loginResponse.token, loginResponse.authToken, this.dialogHelper, this.progressDialog, this.loginRequest.username, this.accountId, this.storeService, this.onSuccess, true, true, true);
    }
}
