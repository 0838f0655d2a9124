/*
 * Runs a native profiles query that fills a new GetProfilesResult and returns its error code; it
 * takes no parameters.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetProfilesTask extends ApiTaskBase<GetProfilesResult> {

	@Override
	public int getApi() {
		return 1023410176;
	}

	@Override
	public UrmsError doExecute() {
		result = new GetProfilesResult();
		return UrmsNative.getProfiles( result );
	}

}
