/*
 * Stands in for com.firebase.ui.auth.AuthUI of FirebaseUI (firebase-ui-auth: not served by the package registry
 * here): the entry point of the sign-in flow and its identity-provider configurations. The flow it starts
 * (KickoffActivity) is a stand-in that never signs anyone in. Only the members the code calls.
 */
package com.firebase.ui.auth;

import com.google.firebase.FirebaseApp;

import java.io.Serializable;

public final class AuthUI {
    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    public static AuthUI getInstance() {
        return new AuthUI(FirebaseApp.getInstance());
    }

    public FirebaseApp getApp() {
        return app;
    }

    /**
     * Signs the user out of every provider. The real one ends the Firebase, Google and Facebook sessions and turns the
     * saved-credentials auto sign-in off; with this stand-in nobody is ever signed in, so the task succeeds at once.
     */
    public com.google.android.gms.tasks.Task<Void> signOut(android.content.Context context) {
        return com.google.android.gms.tasks.Tasks.forResult(null);
    }

    /** The configuration of one identity provider, named by its provider id. */
    public static final class IdpConfig implements Serializable {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IdpConfig && providerId.equals(((IdpConfig) o).providerId);
        }

        @Override
        public int hashCode() {
            return providerId.hashCode();
        }

        @Override
        public String toString() {
            return "IdpConfig{providerId='" + providerId + "'}";
        }

        public static class Builder {
            private final String providerId;

            protected Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }

        public static final class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super("facebook.com");
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }
    }
}
