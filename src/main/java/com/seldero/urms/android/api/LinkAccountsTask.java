/*
 * Passes a link token to the native linkAccounts call and returns only its error code; validation
 * requires the token, set with setLinkToken.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class LinkAccountsTask extends ApiTaskBase<EmptyResponse> {

	public LinkAccountsTask setLinkToken(String value) {
		linkToken = value;
		return this;
	}
	
	@Override
	public int getApi() { return 956301312; }

	@Override
	public UrmsError doExecute() {
		return UrmsNative.linkAccounts( linkToken );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		assertStringNotEmpty( linkToken, "linkToken" );
	}

	private String linkToken;
}
