/*
 * Fetches the holding details of one book, named by its ccid. After a non-empty check, doExecute
 * passes a fresh result and the ccid to one native call, which fills the own, bookshelf and group
 * entries.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetContentDetailTask extends ApiTaskBase<GetContentDetailResult> {
    private String ccid;

    @Override
    public int getApi() {
        return 318767104;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        // A new result per run keeps its lists from growing across reruns.
        result = new GetContentDetailResult();
        return UrmsNative.getContentDetail(result, ccid);
    }

    public GetContentDetailTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
