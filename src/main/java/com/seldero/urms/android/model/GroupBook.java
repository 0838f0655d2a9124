package com.seldero.urms.android.model;

import com.seldero.urms.android.type.ContentStatus;

import java.io.Serializable;

/**
 * Class that represents the data for a book shared in a group.
 *
 */
public class GroupBook implements Serializable {

    private ContentStatus status;
    private int groupId;

    public boolean canRead() {
        return status == ContentStatus.USE || status == ContentStatus.BORROW;
    }

    public ContentStatus getStatus() {
        return status;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setStatus(ContentStatus status) {
        this.status = status;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
