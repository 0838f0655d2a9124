/*
 * Receives the outcome of an Adobe DRM authorization on the main thread and acts on it. It always
 * dismisses the progress dialog first. On success it stores the credentials, refreshes DRM
 * activations and runs the caller's callback. On any other error type it passes the error to
 * DRMErrorManager together with an ActivationCompletion, which can start sign-in again through the
 * sync service.
 */
package app.drm.adobe;

import app.eula.MathUtils;
import app.device.ids.DialogHost;
import app.ui.DRMErrorManager;

import android.app.Dialog;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.android.library.BookariApplication;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

public final class ActivationResultHandler implements Consumer {
    public final AdobeDrmProvider handler;
    public final DialogHost host;
    public final Runnable onDone;
    public final String password;
    public final String user;
    public final Dialog dialog;

    public ActivationResultHandler(AdobeDrmProvider drmProvider, DialogHost dialogHost, Dialog dialog, String user, String password, Runnable runnable) {
        this.handler = drmProvider;
        this.host = dialogHost;
        this.dialog = dialog;
        this.user = user;
        this.password = password;
        this.onDone = runnable;
    }

    @Override
    public final void accept(Object obj) {
        AdobeDrmProvider drmProvider = this.handler;
        DialogHost dialogHost = this.host;
        Dialog activeDialog = this.dialog;
        String userName = this.user;
        String userPassword = this.password;
        Runnable runnable = this.onDone;
        // The login stream emits what AdobeDRM.authorize returned, and this handler reads it as a
        // DRMErrorType in which NONE means success.
        DRMErrorType errorType = (DRMErrorType) obj;
        Objects.requireNonNull(drmProvider);
        Timber.d("DRM Error type : " + errorType.name(), new Object[0]);
        // Done before branching so the dialog closes on both the success and the error path.
        MathUtils.DialogHelper.dismissDialog(dialogHost, activeDialog);
        if (errorType == DRMErrorType.NONE) {
            BookariApplication.instance.saveAdobeLogin(userName, userPassword, errorType);
            BookariApplication application = BookariApplication.instance;
            Objects.requireNonNull(application);
            if (errorType == DRMErrorType.NONE) {
                application.getDrmManager().refreshActivations();
            }
            // onDone is optional, so a null callback just ends the flow after the login is saved
            // and activations are refreshed.
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        DRMErrorManager.showError(dialogHost, drmProvider.app, errorType, new ActivationCompletion(drmProvider, dialogHost, runnable), null);
    }
}
