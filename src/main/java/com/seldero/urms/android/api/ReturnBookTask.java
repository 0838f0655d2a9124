package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Returns the book.
 */
public class ReturnBookTask extends ApiTaskBase<EmptyResponse> {

    /** The CCID. */
    private String ccid;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 687865856;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        return UrmsNative.returnBook(this.ccid);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(this.ccid, "ccid");
    }

    /**
     * Set the CCID.
     * @param ccid The CCID.
     * @return The task instance.
     */
    public ReturnBookTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }
}
