/*
 * Sends a caller-supplied bookmark to the native layer for updating; setBookmark is expected
 * before execution, since validation asserts the bookmark is non-null and doExecute passes the
 * field straight to the native call.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.model.Bookmark;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Updates a bookmark.
 */
public class UpdateBookmarkTask extends ApiTaskBase<EmptyResponse> {

    /** The bookmark. */
    private Bookmark bookmark;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 587202560;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        return UrmsNative.updateBookmark(bookmark);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        // Catches a task whose setBookmark was never called or was given null.
        assertNotNull(this.bookmark, "bookmark");
    }

    /**
     * Sets the bookmark.
     * @param bookmark  The bookmark.
     */
    public void setBookmark(Bookmark bookmark) {
        // Keeps the reference as given, so later changes to that object are what the native call
        // sees.
        this.bookmark = bookmark;
    }
}
