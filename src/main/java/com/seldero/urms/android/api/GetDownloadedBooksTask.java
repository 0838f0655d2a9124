/*
 * Lists downloaded books. It takes no parameters, so validation does nothing, and doExecute fills
 * a fresh result through one native call.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class GetDownloadedBooksTask  extends ApiTaskBase<GetDownloadedBooksResult> {
    @Override
    public int getApi() {
        return 285212672;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
    }

    @Override
    public UrmsError doExecute() {
        result = new GetDownloadedBooksResult();
        return UrmsNative.getDownloadedBooks(result);
    }
}
