/*
 * CloudApiException subtype that also carries newCurrentUsn, an int passed in by the thrower
 * together with the error.
 */
package com.ixrovel.cloud.exceptions;

import app.sync.ResponseApiError;

public class CloudUpdateFirstException extends CloudApiException {

    public final int newCurrentUsn;

    public CloudUpdateFirstException(ResponseApiError error, int newCurrentUsn) {
        super(error);
        this.newCurrentUsn = newCurrentUsn;
    }
}
