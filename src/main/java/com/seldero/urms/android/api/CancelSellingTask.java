/*
 * Cancels the selling of one book, named by its ccid. After the ccid is checked to be non-empty,
 * doExecute makes a single native call and returns its error status.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class CancelSellingTask extends ApiTaskBase<EmptyResponse> {

    private String ccid;

    @Override
    public int getApi() {
        return 754974720;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        // An unset ccid is null, so it is caught here before the native call.
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.cancelSelling(ccid);
    }

    public CancelSellingTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
