package com.hw.cookie.jdbc;

/**
 * Thrown when the database can't be read or written.
 */
public class DataAccessException extends RuntimeException {

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
