/*
 * Outcomes of opening a book: no error, or one of three causes.
 */
package com.ixrovel.android.reader;

public enum OpenError {
    None,
    FileNotFound,
    InvalidBookId,
    MissingUri
}
