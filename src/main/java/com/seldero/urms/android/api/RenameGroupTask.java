package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Renames a group.
 */
public class RenameGroupTask extends ApiTaskBase<EmptyResponse> {

    /** The group ID. */
    private int groupId;

    /** The group name. */
    private String groupName;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getApi() {
		return 822083584;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UrmsError doExecute() {
        return UrmsNative.renameGroup(this.groupId, this.groupName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertPositive(this.groupId, "groupId");
        assertStringNotEmpty(this.groupName, "groupName");
    }

    /**
     * Sets the group ID.
     * @param groupId The group ID.
     * @return  The task instance.
     */
    public RenameGroupTask setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Sets the new group name.
     * @param groupName The group name.
     * @return The task instance.
     */
    public RenameGroupTask setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }
}
