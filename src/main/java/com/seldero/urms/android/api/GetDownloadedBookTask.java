/*
 * Fetches one downloaded book by its ccid. The ccid must be non-empty; doExecute creates a new
 * DownloadedBook that the native call fills, and that book is the task's output.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.model.DownloadedBook;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetDownloadedBookTask  extends ApiTaskBase<DownloadedBook> {
    private String ccid;

    @Override
    public int getApi() {
        return 285212672;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(ccid, "ccid");
    }

    @Override
    public UrmsError doExecute() {
        // The book object itself is the result, so no wrapper type is needed for this task.
        result = new DownloadedBook();
        return UrmsNative.getDownloadedBook(result, ccid);
    }

    public GetDownloadedBookTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
