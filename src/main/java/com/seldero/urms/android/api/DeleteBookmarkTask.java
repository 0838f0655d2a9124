/*
 * Deletes a bookmark through the native deregisterBookmark call, using an id stored by the
 * chainable setter and checked in doValidateParameters.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class DeleteBookmarkTask extends ApiTaskBase<EmptyResponse> {

    /**
     * Zero until setBookmarkId is called, so set it before validating or executing.
     */
    private int bookmarkId;

    @Override
    public int getApi() {
        return 570425344;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertPositive(bookmarkId, "bookmarkId");
    }

    @Override
    public UrmsError doExecute() {
        return UrmsNative.deregisterBookmark(bookmarkId);
    }

    public DeleteBookmarkTask setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
        return this;
    }
}
