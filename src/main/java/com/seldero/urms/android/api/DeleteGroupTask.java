/*
 * Deletes a group through the native deleteGroup call and returns its error result; the id is set
 * by a chainable setter and checked in doValidateParameters.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class DeleteGroupTask extends ApiTaskBase<EmptyResponse> {
    /**
     * Defaults to zero, so setGroupId must run before validation or execution.
     */
    private int groupId;

    @Override
    public int getApi() {
        return 855638016;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertPositive(groupId, "groupId");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.deleteGroup(groupId);
    }

    public DeleteGroupTask setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }
}
