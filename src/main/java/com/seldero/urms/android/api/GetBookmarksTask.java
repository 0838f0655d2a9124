/*
 * Fetches the bookmarks of one book, named by its ccid. The ccid must be non-empty, and doExecute
 * fills a fresh result through a single native call.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetBookmarksTask extends ApiTaskBase<GetBookmarksResult> {

    private String ccid;

    @Override
    public int getApi() {
        return 536870912;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        // A new result is made each run, so bookmarks from an earlier run are not mixed in.
        result = new GetBookmarksResult();
        return UrmsNative.getBookmarks(result, ccid);
    }

    public GetBookmarksTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
