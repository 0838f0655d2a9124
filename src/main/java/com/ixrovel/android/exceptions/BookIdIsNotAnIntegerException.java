/*
 * Retrieval failure for a book id in a Uri that does not parse as a number, carrying a fixed
 * message key, the Uri and the raw id.
 */
package com.ixrovel.android.exceptions;

import android.net.Uri;

public class BookIdIsNotAnIntegerException extends RetrieveBookInfosException {

	public Uri uri;

	public String bookId;

	public BookIdIsNotAnIntegerException(Uri uri,String bookId) {
		super("i18nKey_book_is_not_an_integer");
		this.uri = uri;
		this.bookId = bookId;
	}

	@Override
	public String toString() {
		return "Invalid book id, it should be a NUMBER: " + bookId + " (Book Uri was: " + uri + ")";
	}
}
