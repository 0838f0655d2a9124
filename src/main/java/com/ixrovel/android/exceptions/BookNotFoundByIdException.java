/*
 * Checked exception for a book lookup by integer id that found nothing.
 */
package com.ixrovel.android.exceptions;

public class BookNotFoundByIdException extends Exception {

    public BookNotFoundByIdException(int bookId) {
    }

}
