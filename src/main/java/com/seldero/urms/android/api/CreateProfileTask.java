/*
 * Creates a profile from an auth token, a profile name, a device name and an optional
 * configuration, given through either constructor or the chained setters. Validation requires a
 * non-empty token and profile name. The device name may be left out; it is then filled from the
 * device model just before the native call.
 */
package com.seldero.urms.android.api;

import android.os.Build;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;
import com.seldero.urms.android.type.UrmsConfig;

public class CreateProfileTask extends ApiTaskBase<EmptyResponse> {

    private String authToken;
    private String profileName;
    private String deviceName;
    private UrmsConfig config;

    public CreateProfileTask(String authToken, String profileName, String deviceName) {
        this.authToken = authToken;
        this.profileName = profileName;
        this.deviceName = deviceName;
        // With this constructor the config stays null, and that null is passed to the native call
        // unchanged.
        this.config = null;
    }

    public CreateProfileTask(String authToken, String profileName, String deviceName, UrmsConfig config) {
        this.authToken = authToken;
        this.profileName = profileName;
        this.deviceName = deviceName;
        this.config = config;
    }

    @Override
    public int getApi() {
        return 989855744;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        // The device name is not checked here because doExecute supplies a default for it.
        assertStringNotEmpty(authToken, "authToken");
        assertStringNotEmpty(profileName, "profileName");
    }

    @Override
    public UrmsError doExecute() {
        // A null or empty device name is replaced by Build.MODEL and stored in the field, so later
        // runs of the same task send the model name too.
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = Build.MODEL;
        }
        return UrmsNative.createProfile(authToken, profileName, deviceName, config);
    }

    public CreateProfileTask setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    public CreateProfileTask setProfileName(String profileName) {
        this.profileName = profileName;
        return this;
    }

    public CreateProfileTask setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public CreateProfileTask setConfig(UrmsConfig config) {
        this.config = config;
        return this;
    }
}
