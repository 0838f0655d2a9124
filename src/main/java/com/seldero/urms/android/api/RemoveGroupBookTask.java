package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Removes a group-book.
 */
public class RemoveGroupBookTask extends ApiTaskBase<EmptyResponse> {

    /** The CCID. */
    private String ccid;

    /** The group ID. */
    private int groupId;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 922746880;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        return UrmsNative.removeGroupBook(this.groupId, this.ccid);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertPositive(this.groupId, "groupId");
        assertStringNotEmpty(this.ccid, "ccid");
    }

    /**
     * Sets the CCID.
     * @param ccid The CCID.
     * @return The task instance.
     */
    public RemoveGroupBookTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }

    /**
     * Sets the group ID.
     * @param groupId   The group ID.
     * @return The task instance.
     */
    public RemoveGroupBookTask setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }
}
