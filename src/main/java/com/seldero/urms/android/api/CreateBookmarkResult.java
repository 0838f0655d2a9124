/*
 * Holds the id of a created bookmark, which the native registration call fills in.
 */
package com.seldero.urms.android.api;

public class CreateBookmarkResult {
    public int bookmarkId;

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }
}
