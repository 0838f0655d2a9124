/*
 * Fetches the store list for a token, which can be given to the constructor or replaced later with
 * setToken before execution.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetStoresTask extends ApiTaskBase<GetStoresResult> {
	
	public GetStoresTask setToken(String value) {
		token = value;
		return this;
	}
	
	public GetStoresTask(String token) {
		this.token = token;
	}
	
	@Override
	public int getApi() {
		return 100663296;
	}

	@Override
	public UrmsError doExecute() {
		result = new GetStoresResult();
		return UrmsNative.getStores( result, token );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		// The token is the task's only input and is checked here, under the label token.
		assertStringNotEmpty( token, "token" );
	}

	private String token;
}
