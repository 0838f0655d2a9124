/*
 * Sends one ccid to the native getbackBook call and reports only its error code; setCcid must run
 * first, since validation checks the ccid.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class GetbackBookTask extends ApiTaskBase<EmptyResponse> {

	public GetbackBookTask setCcid(String value) {
		ccid = value;
		return this;
	}
	
	@Override
	public int getApi() {
		return 704643072;
	}

	@Override
	public UrmsError doExecute() {
		return UrmsNative.getbackBook( ccid );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		assertStringNotEmpty( ccid, "ccid" );
	}

	private String ccid;
}
