/*
 * Checked exception carrying the ResponseApiError that describes the failure.
 */
package com.ixrovel.sync;

import app.sync.ResponseApiError;

public class NoTokenException extends Exception {
	public final ResponseApiError error;

	public NoTokenException(ResponseApiError error) {
		this.error = error;
	}
}
