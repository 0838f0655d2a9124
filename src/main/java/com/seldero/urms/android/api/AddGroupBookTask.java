/*
 * Adds one book, named by its ccid, to a group through a single native call, and returns that
 * call's error status with an empty response. Callers set both values with the chained setters,
 * and doValidateParameters checks them.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class AddGroupBookTask extends ApiTaskBase<EmptyResponse> {
    private String ccid;
    private int groupId;

    @Override
    public int getApi() {
        return 905969664;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        // groupId stays at 0 when setGroupId is never called, so an unset group id reaches this
        // positivity check as 0.
        assertPositive(groupId, "groupId");
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.addGroupBook(groupId, ccid);
    }

    public AddGroupBookTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }

    public AddGroupBookTask setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }
}
