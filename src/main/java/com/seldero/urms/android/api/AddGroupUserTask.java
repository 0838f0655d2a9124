/*
 * Adds users to an existing group. Ids build up in a list through addUserId and addUserIds, and
 * doExecute passes the group id and the whole list to one native call. Only the group id is
 * validated, so an empty list is passed on as it is.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

import java.util.ArrayList;
import java.util.List;

public class AddGroupUserTask extends ApiTaskBase<EmptyResponse> {
    private int groupId;
    /**
     * Starts empty and is only appended to, so ids from every add call on this task are sent
     * together.
     */
    private List<String> userIds = new ArrayList<>();

    @Override
    public int getApi() {
        return 872415232;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertPositive(groupId, "groupId");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.addGroupUser(groupId, userIds);
    }

    public AddGroupUserTask addUserId(String userId) {
        this.userIds.add(userId);
        return this;
    }

    public AddGroupUserTask addUserIds(List<String> userIds) {
        // Appends each id in order and keeps duplicates. A null argument list throws
        // NullPointerException from the loop.
        for (String userId : userIds) {
            this.userIds.add(userId);
        }

        return this;
    }

    public AddGroupUserTask setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }
}
