/*
 * Base checked exception for book-info retrieval that stores a message key, returned unchanged by
 * getMessageAndParams.
 */
package com.ixrovel.android.exceptions;

public class RetrieveBookInfosException extends Exception {

	public String messageKey;

	public RetrieveBookInfosException(String message) {
		this.messageKey = message;
	}

	public String getMessageAndParams() {
		return messageKey;
	}
}
