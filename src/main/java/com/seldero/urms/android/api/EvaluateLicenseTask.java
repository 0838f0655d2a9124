/*
 * Evaluates the license of one book, named by its ccid. After the ccid is checked to be non-empty,
 * doExecute makes a single native call and returns only its error status, with no result object.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class EvaluateLicenseTask extends ApiTaskBase<EmptyResponse> {

    private String ccid;

    @Override
    public int getApi() {
        return 436207616;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        // A ccid that was never set is null and fails here.
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.evaluateLicense(ccid);
    }

    public EvaluateLicenseTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
