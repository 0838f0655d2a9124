package com.hw.cookie.ebookreader.engine.adobe;

/**
 * The outcomes of a DRM operation (activation, fulfilment, loan return). The ordinal travels in intents
 * ("DRM_ERROR") and comes back through {@link #from(int)}; a recoverable error is one the user can fix
 * (activate the device, sign in again, give the password) and retry.
 */
public enum DRMErrorType {
    NONE(false),
    UNKNOWN(false),
    MISSING_NET_PROVIDER(false),
    AUTH_FAILED(true),
    TOO_MANY_ACTIVATIONS(false),
    DEVICE_NOT_ACTIVATED(true),
    ERROR_USER_NOT_ACTIVATED(true),
    INVALID_ACSM(false),
    ALREADY_FULFILLED_BY_OTHER(false),
    ALREADY_RETURNED(false),
    FULFILL_REQ_LOGIN_PASSWORD(true),
    ADEPT_REQUEST_EXPIRED(false),
    BAD_LOAN_ID(false),
    FULFILL_FAILED_COULD_NOT_MOVE_FILE(false),
    FULFILL_FAILED_TO_DOWNLOAD_FILE(false),
    FULFILL_FAILED_TO_OPEN_LICENSE_FILE(false);

    private final boolean recoverable;
    // the id that travels in intents ("DRM_ERROR"): the ordinal
    public final int errorId;

    DRMErrorType(boolean recoverable) {
        this.recoverable = recoverable;
        this.errorId = ordinal();
    }

    public boolean isRecoverable() {
        return recoverable;
    }

    /** The error of that ordinal; UNKNOWN for an ordinal that names none. */
    public static DRMErrorType from(int ordinal) {
        DRMErrorType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : UNKNOWN;
    }
}
