/*
 * Runs a parameterless account unlink through the native layer; as with the other empty-response
 * tasks, its outcome is carried only by the returned error status.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Unlinks the user account.
 */
public class UnlinkAccountTask extends ApiTaskBase<EmptyResponse> {

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 973078528;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        // No fields are read, so the call is the same however the task was set up.
        return UrmsNative.unlinkAccount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {

    }
}
