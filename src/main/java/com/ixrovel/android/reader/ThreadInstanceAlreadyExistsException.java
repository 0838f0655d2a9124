/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so callers need not declare it.
 */
package com.ixrovel.android.reader;

public class ThreadInstanceAlreadyExistsException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public ThreadInstanceAlreadyExistsException(String str, Throwable th) {
        super(str, th);
    }

    public ThreadInstanceAlreadyExistsException(String str) {
        super(str);
    }

    public ThreadInstanceAlreadyExistsException(Throwable th) {
        super(th);
    }

    public ThreadInstanceAlreadyExistsException() {
    }
}
