/*
 * Looks up groups filtered by a group id and a status. Both are optional, with groupId starting at
 * 0 and status at ALL. doExecute passes them with a fresh result to a single native call.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.type.GroupStatus;

public class GetGroupsTask extends ApiTaskBase<GetGroupsResult> {
    private int groupId = 0;
    /**
     * When setGroupStatus is never called, ALL is what reaches the native call.
     */
    private GroupStatus status = GroupStatus.ALL;

    @Override
    public int getApi() {
        return 805306368;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
    }

    @Override
    public UrmsError doExecute() {
        result = new GetGroupsResult();
        return UrmsNative.getGroups(result, groupId, status);
    }

    public GetGroupsTask setGroupsId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public GetGroupsTask setGroupStatus(GroupStatus status) {
        this.status = status;
        return this;
    }
}
