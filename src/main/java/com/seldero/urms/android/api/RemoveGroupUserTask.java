package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes users from a group.
 */
public class RemoveGroupUserTask extends ApiTaskBase<EmptyResponse> {

    /** The group ID. */
    private int groupId;

    /** A list of user IDs. */
    private List<String> userIds;

    /**
     * Constructor.
     */
    public RemoveGroupUserTask() {
        userIds = new ArrayList<>();
    }

    /**
     * Add a user ID.
     * @param userId    The user ID.
     * @return  The task instance.
     */
    public RemoveGroupUserTask addUserId(String userId) {
        this.userIds.add(userId);
        return this;
    }

    /**
     * Add a list of user IDs.
     * @param userIds   A list of user IDs.
     * @return  The task instance.
     */
    public RemoveGroupUserTask addUserIds(List<String> userIds) {
        for (String uid : userIds) {
            this.userIds.add(uid);
        }
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 889192448;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        return UrmsNative.removeGroupUser(this.groupId, this.userIds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertPositive(this.groupId, "groupId");
    }

    /**
     * Sets the group ID.
     * @param groupId   The group ID.
     * @return The task instance.
     */
    public RemoveGroupUserTask setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }
}
