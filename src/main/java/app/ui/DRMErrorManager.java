/*
 * Maps DRM error types to string resources for a dialog title and message, and shows that dialog.
 * showError looks up both strings through getTitle and getMessage and logs them. It then builds an
 * alert whose buttons depend on whether the error can be retried. The two maps are filled once in
 * the static block with the same set of keys.
 */
package app.ui;


import app.reader.dialogs.CancelRunnableListener;
import app.files.AndroidContext;
import app.eula.MathUtils;
import app.device.ids.DialogHost;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.EnumMap;
import java.util.Map;

public class DRMErrorManager {
    /**
     * NONE has no entry in either map.
     */
    public static final Map<DRMErrorType, Integer> messageByError;
    public static final Map<DRMErrorType, Integer> titleByError = new EnumMap<>(DRMErrorType.class);

    static {
        DRMErrorType missingNetProvider = DRMErrorType.MISSING_NET_PROVIDER;
        // Every mapped type shares this generic title except BAD_LOAN_ID, which gets the
        // loan-return title.
        Integer drmErrorTitle = Integer.valueOf(R.string.drm_error_DRMError);
        titleByError.put(missingNetProvider, drmErrorTitle);
        titleByError.put(DRMErrorType.AUTH_FAILED, drmErrorTitle);
        titleByError.put(DRMErrorType.TOO_MANY_ACTIVATIONS, drmErrorTitle);
        titleByError.put(DRMErrorType.DEVICE_NOT_ACTIVATED, drmErrorTitle);
        titleByError.put(DRMErrorType.ERROR_USER_NOT_ACTIVATED, drmErrorTitle);
        titleByError.put(DRMErrorType.INVALID_ACSM, drmErrorTitle);
        titleByError.put(DRMErrorType.ALREADY_FULFILLED_BY_OTHER, drmErrorTitle);
        titleByError.put(DRMErrorType.ALREADY_RETURNED, drmErrorTitle);
        titleByError.put(DRMErrorType.FULFILL_REQ_LOGIN_PASSWORD, drmErrorTitle);
        titleByError.put(DRMErrorType.ADEPT_REQUEST_EXPIRED, drmErrorTitle);
        titleByError.put(DRMErrorType.BAD_LOAN_ID, Integer.valueOf(R.string.drm_loan_return_title));
        titleByError.put(DRMErrorType.UNKNOWN, drmErrorTitle);
        messageByError = new EnumMap<>(DRMErrorType.class);
        messageByError.put(missingNetProvider, Integer.valueOf(R.string.drm_error_missingNetProvider));
        messageByError.put(DRMErrorType.AUTH_FAILED, Integer.valueOf(R.string.drm_error_authentificationFailed));
        messageByError.put(DRMErrorType.TOO_MANY_ACTIVATIONS, Integer.valueOf(R.string.drm_error_tooManyActivations));
        messageByError.put(DRMErrorType.DEVICE_NOT_ACTIVATED, Integer.valueOf(R.string.drm_error_deviceNotActivated));
        messageByError.put(DRMErrorType.ERROR_USER_NOT_ACTIVATED, Integer.valueOf(R.string.drm_error_userNotActivated));
        messageByError.put(DRMErrorType.INVALID_ACSM, Integer.valueOf(R.string.drm_error_invalidACSM));
        messageByError.put(DRMErrorType.ALREADY_FULFILLED_BY_OTHER, Integer.valueOf(R.string.drm_error_alreadyFullfilled));
        messageByError.put(DRMErrorType.ALREADY_RETURNED, Integer.valueOf(R.string.drm_error_alreadyReturned));
        messageByError.put(DRMErrorType.FULFILL_REQ_LOGIN_PASSWORD, Integer.valueOf(R.string.drm_error_fulfillLoginPasswordLong));
        messageByError.put(DRMErrorType.ADEPT_REQUEST_EXPIRED, Integer.valueOf(R.string.drm_error_request_expired));
        messageByError.put(DRMErrorType.BAD_LOAN_ID, Integer.valueOf(R.string.drm_loan_return_error_loanInvalidOrAlreadyReturned));
        messageByError.put(DRMErrorType.UNKNOWN, Integer.valueOf(R.string.drm_error_unknown));
    }

    /**
     * Throws a NullPointerException for a type with no entry, such as NONE, because the null
     * Integer from the map is unboxed by intValue.
     */
    public static String getMessage(AndroidContext session, DRMErrorType errorType) {
        return session.getString(messageByError.get(errorType).intValue());
    }

    public static String getTitle(AndroidContext session, DRMErrorType errorType) {
        return session.getString(titleByError.get(errorType).intValue());
    }

    public static void showError(DialogHost dialogHost, AndroidContext session, DRMErrorType errorType, Runnable runnable, Runnable runnable2) {
        // For NONE nothing is shown, and the lookups that would fail for it are never reached.
        if (errorType != DRMErrorType.NONE) {
            Context context = dialogHost.getContext();
            Log.i("DRMErrorManager", getTitle(session, errorType));
            Log.i("DRMErrorManager", getMessage(session, errorType));
            // Retrying is offered only when the error type allows it and a retry action was given;
            // a recoverable type with a null runnable still gets a single Cancel button.
            boolean recoverable = errorType.isRecoverable() && runnable != null;
            AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(context);
            builder.setTitle((CharSequence) getTitle(session, errorType));
            builder.setMessage((CharSequence) getMessage(session, errorType));
            if (recoverable) {
                builder.setPositiveButton(R.string.yes, new RunnableButtonClickListener(runnable));
            }
            // The negative button reads No next to a Yes button and Cancel when it stands alone;
            // either way its listener is given runnable2.
            builder.setNegativeButton(recoverable ? R.string.no : R.string.cancel_label, new RunnableDialogClickListener(runnable2));
            // The cancel listener is given the same runnable2 as the negative button.
            builder.setOnCancelListener(new CancelRunnableListener(runnable2));
            MathUtils.DialogHelper.showDialog(dialogHost, builder);
        }
    }
}
