/*
 * Runs a parameterless bookshelf synchronization through the native layer, returning only an error
 * status with an empty response, so parameter validation has nothing to check.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Synchronizes the books in the user's bookshelf.
 */
public class SynchronizeBookshelfTask extends ApiTaskBase<EmptyResponse> {

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 301989888;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        // The task's result is exactly the UrmsError the native call returns.
        return UrmsNative.synchonizeBookshelf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {

    }
}
