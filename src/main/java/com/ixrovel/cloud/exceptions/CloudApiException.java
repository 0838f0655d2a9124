/*
 * Unchecked exception that carries a ResponseApiError. The error's toString becomes the message,
 * and the error stays available through the public field or getError.
 */
package com.ixrovel.cloud.exceptions;

import app.sync.ResponseApiError;

public class CloudApiException extends RuntimeException {

    public final ResponseApiError error;

    /**
     * error must be non-null, because error.toString() runs in the super call and would throw
     * NullPointerException.
     */
    public CloudApiException(ResponseApiError error) {
        super(error.toString());
        this.error = error;
    }

    public CloudApiException(ResponseApiError error, Throwable throwable) {
        super(error.toString(), throwable);
        this.error = error;
    }

    public ResponseApiError getError() {
        return error;
    }
}
