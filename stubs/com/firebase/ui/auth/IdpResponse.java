/*
 * Stands in for com.firebase.ui.auth.IdpResponse of FirebaseUI (firebase-ui-auth: not served by the package registry
 * here): the identity-provider response that the sign-in flow returns in its result intent. The stand-in flow never
 * signs anyone in, so it never puts one there. Only the members the code calls.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class IdpResponse implements Serializable {
    public static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final String providerType;

    public IdpResponse(String providerType) {
        this.providerType = providerType;
    }

    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        return (IdpResponse) resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }

    public String getProviderType() {
        return providerType;
    }
}
