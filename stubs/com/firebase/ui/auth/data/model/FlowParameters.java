/*
 * Stands in for com.firebase.ui.auth.data.model.FlowParameters of FirebaseUI (firebase-ui-auth: not served by the
 * package registry here): the settings of one sign-in flow, handed to its activities in their intent. Only the
 * members the code calls.
 */
package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.AuthUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowParameters implements Serializable {
    public final String appName;
    public final List<AuthUI.IdpConfig> providers;
    public final int themeId;
    public final int logoId;
    public final String termsOfServiceUrl;
    public final String privacyPolicyUrl;
    public final boolean enableCredentials;
    public final boolean enableHints;
    public final boolean enableAnonymousUpgrade;
    public final boolean alwaysShowProviderChoice;
    public final String emailLink;
    /** The password-reset action settings (firebase-auth's ActionCodeSettings in the real library). */
    public final Object passwordResetSettings;

    public FlowParameters(String appName, List<AuthUI.IdpConfig> providers, int themeId, int logoId,
                          String termsOfServiceUrl, String privacyPolicyUrl, boolean enableCredentials,
                          boolean enableHints, boolean enableAnonymousUpgrade, boolean alwaysShowProviderChoice,
                          String emailLink, Object passwordResetSettings) {
        this.appName = appName;
        this.providers = new ArrayList<>(providers);
        this.themeId = themeId;
        this.logoId = logoId;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.enableCredentials = enableCredentials;
        this.enableHints = enableHints;
        this.enableAnonymousUpgrade = enableAnonymousUpgrade;
        this.alwaysShowProviderChoice = alwaysShowProviderChoice;
        this.emailLink = emailLink;
        this.passwordResetSettings = passwordResetSettings;
    }
}
