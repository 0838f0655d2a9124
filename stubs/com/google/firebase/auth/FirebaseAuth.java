/*
 * Stands in for com.google.firebase.auth.FirebaseAuth (firebase-auth: not served by the package registry here). The
 * real service signs users in against Google's Firebase servers; this stand-in has no such server and never signs
 * anyone in: there is no current user. Only the members the code calls.
 */
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
