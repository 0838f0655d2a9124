/*
 * Fetches a link token. With no parameters to check, doExecute creates a fresh result and has one
 * native call fill its token.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetLinkTokenTask extends ApiTaskBase<GetLinkTokenResult> {

    @Override
    public int getApi() {
        return 939524096;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
    }

    @Override
    public UrmsError doExecute() {
        // A new result each run means a failed run never shows a token from an earlier one.
        result = new GetLinkTokenResult();
        return UrmsNative.getLinkToken(result);
    }
}
