/*
 * Handles the DRMErrorType produced by the book-import stream on the main thread. It dismisses the
 * progress dialog first. It then either shows a short toast with the message DrmErrorMessages
 * builds for the error or, on NONE, runs the optional success callback.
 */
package app.drm.adobe;

import app.files.AppConfig;
import app.evtatra.DrmErrorMessages;
import app.theme2.ContextStringProvider;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

public final class DrmErrorHandler implements Consumer {
    public final AdobeDrmProvider handler;
    public final ProgressDialog progressDialog;
    public final Context context;
    public final Runnable onSuccess;

    public DrmErrorHandler(AdobeDrmProvider drmProvider, ProgressDialog progressDialog, Context context, Runnable runnable) {
        this.handler = drmProvider;
        this.progressDialog = progressDialog;
        this.context = context;
        this.onSuccess = runnable;
    }

    @Override
    public final void accept(Object obj) {
        AdobeDrmProvider drmProvider = this.handler;
        ProgressDialog dialog = this.progressDialog;
        Context ctx = this.context;
        Runnable runnable = this.onSuccess;
        DRMErrorType errorType = (DRMErrorType) obj;
        Objects.requireNonNull(drmProvider);
        Timber.d("DRMErrorType: " + errorType, new Object[0]);
        // Done before branching so the dialog closes on both paths.
        dialog.dismiss();
        if (errorType != DRMErrorType.NONE) {
            ContextStringProvider contextStringProvider = new ContextStringProvider(ctx);
            // Duration 0 is Toast.LENGTH_SHORT, and the message is resolved through a
            // ContextStringProvider wrapping the same context.
            Toast.makeText(ctx, DrmErrorMessages.getErrorMessage(contextStringProvider, errorType), 0).show();
        } else {
            int mode = AppConfig.mode;
            // A null callback is allowed and is simply skipped.
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
