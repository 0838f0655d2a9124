/*
 * A checked exception that reports a resource which could not be found, with a detail message.
 */
package com.ixrovel.util.network;

public class ResourceNotFoundException extends Exception {

	private static final long serialVersionUID = -6709162333277096739L;

	public ResourceNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
