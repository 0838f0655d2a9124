/*
 * Runs a native settings query that fills a new GetSettingsResult and returns its error code; the
 * task needs no input.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetSettingsTask extends ApiTaskBase<GetSettingsResult> {

	@Override
	public int getApi() {
		return 83886080;
	}

	@Override
	public UrmsError doExecute() {
		result = new GetSettingsResult();
		return UrmsNative.getSettings( result );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		// nothing to do
	}

}
