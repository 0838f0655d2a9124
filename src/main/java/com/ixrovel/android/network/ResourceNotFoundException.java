/*
 * Checked exception that carries only a caller-supplied message, so callers must declare or catch
 * it.
 */
package com.ixrovel.android.network;

public class ResourceNotFoundException extends Exception {
    private static final long serialVersionUID = -6709162333277096739L;

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
