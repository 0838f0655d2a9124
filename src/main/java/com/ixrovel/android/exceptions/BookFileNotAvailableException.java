/*
 * Checked exception raised when a book's file cannot be reached; its text comes only from a fixed
 * toString message.
 */
package com.ixrovel.android.exceptions;

import com.hw.cookie.ebookreader.model.BookInfos;

public class BookFileNotAvailableException extends Exception {

    public BookFileNotAvailableException(BookInfos infos) {
    }

    @Override
    public String toString() {
        return "The file for this book is not available: ";
    }
}
