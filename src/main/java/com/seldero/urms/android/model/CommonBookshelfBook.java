/*
 * Pairs a user id with a ContentStatus for a book on the common bookshelf, and derives readability
 * from that status alone.
 */
package com.seldero.urms.android.model;

import com.seldero.urms.android.type.ContentStatus;

import java.io.Serializable;

/**
 * Class that represents the data for a book in the common bookshelf.
 *
 */
public class CommonBookshelfBook implements Serializable {

    private ContentStatus status;
    private String userId;

    /**
     * Returns true only for USE or BORROW. Every other status, including null before setStatus is
     * called, gives false.
     */
    public boolean canRead() {
        return status == ContentStatus.USE || status == ContentStatus.BORROW;
    }

    public ContentStatus getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setStatus(ContentStatus status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
