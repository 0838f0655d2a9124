package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Switches to the profile with the specified profile name.
 */
public class SwitchProfileTask extends ApiTaskBase<EmptyResponse> {

    /** The profile name. */
    private String profileName;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 1040187392;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        return UrmsNative.switchProfile(this.profileName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(this.profileName, "profileName");
    }

    /**
     * Sets the profile name.
     * @param profileName   The name of the profile.
     * @return The task instance.
     */
    public SwitchProfileTask setProfileName(String profileName) {
        this.profileName = profileName;
        return this;
    }
}
