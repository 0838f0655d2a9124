/*
 * Deletes a named profile. The native delete call takes no name and acts on the active profile, so
 * a profile that is not active is made active first. After deleting it, doExecute switches back to
 * the profile that was active at the start. The error from deletion is what the caller receives.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class DeleteProfileTask extends ApiTaskBase<EmptyResponse> {

    private String profileName;

    @Override
    public int getApi() {
        return 50331648;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(profileName, "profileName");
    }

    @Override
    public UrmsError doExecute() {
        GetActiveProfileResult activeProfileResult = new GetActiveProfileResult();
        // If reading the active profile fails, the task stops before any profile is switched or
        // deleted.
        error = UrmsNative.getActiveProfile(activeProfileResult);
        if (error != null && error.isError()) {
            return error;
        }

        // Example: with "a" active, deleting "a" runs one delete call, while deleting "b" runs
        // switch to b, delete, then switch back to a.
        if (activeProfileResult.getProfileName().equals(profileName)) {
            return UrmsNative.deleteProfile();
        } else {
            error = UrmsNative.switchProfile(profileName);
            if (error != null && error.isError()) {
                return error;
            } else {
                // The delete result is held aside so the switch back still runs when deletion
                // fails.
                UrmsError deleteError = UrmsNative.deleteProfile();

                // A failed switch back still returns the delete result, so the caller learns only
                // whether the deletion succeeded.
                error = UrmsNative.switchProfile(activeProfileResult.getProfileName());
                if (error != null && error.isError()) {
                    // Ignore it
                    return deleteError;
                }

                if (error != null && error.isError()) {
                    return error;
                } else {
                    return deleteError;
                }
            }
        }
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
}
