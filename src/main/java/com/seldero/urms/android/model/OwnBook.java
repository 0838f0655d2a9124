package com.seldero.urms.android.model;

import com.seldero.urms.android.type.ContentStatus;

import java.io.Serializable;

/**
 * Class that represents data for the owner of a book associated with a user's
 * profile.
 *
 */
public class OwnBook implements Serializable {

    private ContentStatus status;

    public OwnBook(){

    }

    public boolean canRead() {
        return status == ContentStatus.USE || status == ContentStatus.BORROW;
    }

    public ContentStatus getStatus() {
        return status;
    }

    public void setStatus(ContentStatus status) {
        this.status = status;
    }

}
