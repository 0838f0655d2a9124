/*
 * Stands in for com.google.firebase.auth.FirebaseUser (firebase-auth: not served by the package registry here): the
 * signed-in Firebase user. The stand-in Firebase sign-in never signs anyone in (FirebaseAuth.getCurrentUser() stays
 * null), so no instance is ever made by the stand-in itself. Only the members the code calls.
 */
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract String getUid();

    @Nullable
    public abstract String getEmail();

    @Nullable
    public abstract String getDisplayName();

    @Nullable
    public abstract Uri getPhotoUrl();

    /** Fetches the user's Firebase ID token, refreshed first when forceRefresh is set. */
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
