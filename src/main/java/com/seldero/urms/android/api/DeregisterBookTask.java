/*
 * Deregisters one book, named by its ccid. Once the ccid is checked to be non-empty, doExecute
 * makes a single native call and returns its error status with an empty response.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class DeregisterBookTask extends ApiTaskBase<EmptyResponse> {

    private String ccid;

    @Override
    public int getApi() {
        return 419430400;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        // A null or empty ccid is rejected here, before the native call.
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.deregisterBook(ccid);
    }

    public DeregisterBookTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
