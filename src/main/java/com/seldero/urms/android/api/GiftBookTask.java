/*
 * Passes a ccid and a receiver id to the native giftBook call, returning only its error code. Both
 * values must be set before execution, since validation checks each one.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class GiftBookTask extends ApiTaskBase<EmptyResponse> {

	public GiftBookTask setCcid(String value) {
		ccid = value;
		return this;
	}
	
	public GiftBookTask setRecieverId(String value) {
		recieverId = value;
		return this;
	}
	
	
	@Override
	public int getApi() { return 721420288; }

	@Override
	public UrmsError doExecute() {
		return UrmsNative.giftBook( ccid, recieverId );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		assertStringNotEmpty( ccid, "ccid" );
		// The error label reads receiverId, while the setter to call is setRecieverId.
		assertStringNotEmpty( recieverId, "receiverId" );
	}

	private String ccid;
	private String recieverId;
}
