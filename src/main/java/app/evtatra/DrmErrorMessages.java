/*
 * Maps DRM error types to string resource ids, with NONE mapped to null. getErrorMessage returns
 * the specific text for a type. getGenericErrorMessage returns one shared DRM error text for any
 * type that has a mapping. Both return an empty string for NONE or any unmapped type.
 */
package app.evtatra;

import app.files.AndroidContext;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.EnumMap;
import java.util.Map;

public class DrmErrorMessages {
    /**
     * An EnumMap accepts null values, which the NONE entry needs; the map is public, static and
     * mutable.
     */
    public static Map<DRMErrorType, Integer> errorMessages = new EnumMap(DRMErrorType.class);

    static {
        // Null makes NONE yield an empty string, the same as an unmapped type.
        errorMessages.put(DRMErrorType.NONE, null);
        errorMessages.put(DRMErrorType.MISSING_NET_PROVIDER, R.string.drm_error_missingNetProvider);
        errorMessages.put(DRMErrorType.AUTH_FAILED, R.string.drm_error_authentificationFailed);
        errorMessages.put(DRMErrorType.TOO_MANY_ACTIVATIONS, R.string.drm_error_tooManyActivations);
        errorMessages.put(DRMErrorType.DEVICE_NOT_ACTIVATED, R.string.drm_error_deviceNotActivated);
        errorMessages.put(DRMErrorType.INVALID_ACSM, R.string.drm_error_invalidACSM);
        errorMessages.put(DRMErrorType.ALREADY_FULFILLED_BY_OTHER, R.string.drm_error_alreadyFullfilled);
        errorMessages.put(DRMErrorType.ALREADY_RETURNED, R.string.drm_error_alreadyReturned);
        errorMessages.put(DRMErrorType.FULFILL_REQ_LOGIN_PASSWORD, R.string.drm_error_fulfillLoginPasswordLong);
        errorMessages.put(DRMErrorType.BAD_LOAN_ID, R.string.drm_loan_return_error_loanInvalidOrAlreadyReturned);
        errorMessages.put(DRMErrorType.UNKNOWN, R.string.drm_error_unknown);
        errorMessages.put(DRMErrorType.ADEPT_REQUEST_EXPIRED, R.string.drm_error_request_expired);
        errorMessages.put(DRMErrorType.ERROR_USER_NOT_ACTIVATED, R.string.drm_error_userNotActivated);
    }

    public static String getErrorMessage(AndroidContext context, DRMErrorType errorType) {
        Integer message = errorMessages.get(errorType);
        // AUTH_FAILED resolves to the drm_error_authentificationFailed text, while NONE returns
        // "".
        return message == null ? "" : context.getString(message);
    }

    public static String getGenericErrorMessage(AndroidContext context, DRMErrorType errorType) {
        Integer message = errorMessages.get(errorType);
        // The mapped id only decides empty versus not: TOO_MANY_ACTIVATIONS and UNKNOWN both
        // return the drm_error_DRMError text.
        return message == null ? "" : context.getString(R.string.drm_error_DRMError);
    }
}
