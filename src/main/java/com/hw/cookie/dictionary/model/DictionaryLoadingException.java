package com.hw.cookie.dictionary.model;

/**
 * Exception during the loading of definitions in a dictionary
 * 
 * 
 */
public class DictionaryLoadingException extends Exception {

	private static final long serialVersionUID = 1L;

	public DictionaryLoadingException(final Exception e) {
		super(e);
	}

	public DictionaryLoadingException(final String message) {
		super(message);
	}
}
