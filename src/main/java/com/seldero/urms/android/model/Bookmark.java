package com.seldero.urms.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Class that represents the bookmark data for a specific book/user.
 *
 */
public class Bookmark implements Serializable {

    private static final long serialVersionUID = 1484527524916735348L;
    // Bookmark parameters
    private int bookmarkId;
    private String ccid;
    private Date lastUpdated;
    private String content;
    private int type;
    private String tag;

    public Bookmark() {

    }

    public Bookmark(String ccid, int type, String tag, String content) {
        this.ccid = ccid;
        this.type = type;
        this.tag = tag;
        this.content = content;
    }

    /**
     * Gets the bookmark ID.
     *
     * @return Bookmark ID.
     */
    public int getBookmarkId() {
        return bookmarkId;
    }

    /**
     * Gets the content ID of the book.
     *
     * @return Content ID for the book.
     */
    public String getCcid() {
        return ccid;
    }

    /**
     * Get the data for this bookmark.
     *
     * @return The bookmark data.
     */
    public String getContent() {
        return content;
    }

    /**
     * Get the date the bookmark was last updated.
     *
     * @return The date the bookmark was updated.
     */
    public Date getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Get the name of this bookmark.
     *
     * @return The bookmark name.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Get the type of this bookmark.
     *
     * @return The bookmark type.
     */
    public int getType() {
        return type;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = new Date(lastUpdated);
    }

    @Override
    public String toString() {
        return tag + " [" + bookmarkId + "]";
    }

}
