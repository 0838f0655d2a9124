/*
 * Retrieval failure for an Intent with no Uri, reported through a fixed message key.
 */
package com.ixrovel.android.exceptions;

import android.content.Intent;

public class MissingUriException extends RetrieveBookInfosException {

	public MissingUriException(Intent intent) {
		super("missing_uri_exception");
	}
}
