/*
 * Stands in for com.google.firebase.auth.GetTokenResult (firebase-auth: not served by the package registry here):
 * the result of FirebaseUser.getIdToken. Only the members the code calls.
 */
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
