/*
 * Carries the id of a newly created group, written by the native create call.
 */
package com.seldero.urms.android.api;

public class CreateGroupResult {
    public int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
