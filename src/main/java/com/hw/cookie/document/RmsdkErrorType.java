/*
 * Maps numeric reader-engine error codes to named error kinds, and flags which kinds should lead
 * to a login dialog. Lookup by number falls back to ERROR_UNKNOWN, and lookup by name can fall
 * back to a default the caller supplies.
 */
package com.hw.cookie.document;

public enum RmsdkErrorType {
    ERROR_NONE(0),
    ERROR_INVALID_ACTIVATION_USER(1),
    ERROR_OPEN_FAIL(2),
    ERROR_REQ_PASSWORD(3),
    ERROR_INVALID_PASSWORD(4),
    ERROR_REQ_USER_AND_PASSWORD(5),
    ERROR_INVALID_USER_AND_PASSWORD(6),
    ERROR_LOAN_NOT_ON_RECORD(7),
    ERROR_EXPIRED(8),
    ERROR_T3(9),
    ERROR_WHITE_IMAGE(10),
    ERROR_USER_NOT_ACTIVATED(11),
    ERROR_UNKNOWN(12),
    ERROR_INVALID_INTENT(13);
    
    private final int errorId;

    private RmsdkErrorType(int errorId) {
        this.errorId = errorId;
    }

    /**
     * Scans the constants in order; an id with no match, such as 99, yields ERROR_UNKNOWN rather
     * than null.
     */
    public static RmsdkErrorType getErrorTypeById(int id) {
        for (RmsdkErrorType error : values()) {
            if (error.errorId == id) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }

    public boolean displayLoginDialog() {
        return this == ERROR_INVALID_ACTIVATION_USER || this == ERROR_USER_NOT_ACTIVATED;
    }

    /**
     * valueOf(String) throws IllegalArgumentException for a name that matches no constant and
     * NullPointerException for a null key; both are caught here and turned into defaultValue.
     */
    public static RmsdkErrorType valueOf(String key, RmsdkErrorType defaultValue) {
        try {
            return valueOf(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
