/*
 * Pairs an LCP error kind with a free-text message, and prints both in toString.
 */
package com.ixrovel.drm.lcp;

public class LcpError {
    public final ErrorType errorType;
    public final String message;

    public enum ErrorType {
        NO_ERROR,
        REGISTER_FAILED
    }

    public LcpError(ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public String toString() {
        return "LcpError{errorType=" + this.errorType + ", message='" + this.message + '\'' + '}';
    }
}
