/*
 * A checked exception for JSON handling that can wrap another Throwable. When it wraps one, its
 * message is copied from that cause.
 */
package com.ixrovel.json;

public class JSONException extends Exception {
    private static final long serialVersionUID = 0;
    public Throwable cause;

    public JSONException(String message) {
        super(message);
    }

    /**
     * Returns the stored field, which stays null for the message-only constructor.
     */
    public Throwable getCause() {
        return this.cause;
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
