/*
 * Reads which profile is active. There are no parameters to set; doExecute fills a fresh result
 * through one native call and returns that call's error status.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetActiveProfileTask extends ApiTaskBase<GetActiveProfileResult> {

    @Override
    public int getApi() {
        return 1006632960;
    }

    @Override
    public UrmsError doExecute() {
        result = new GetActiveProfileResult();
        return UrmsNative.getActiveProfile(result);
    }
}
