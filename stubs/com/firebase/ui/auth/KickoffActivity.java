/*
 * Stands in for com.firebase.ui.auth.KickoffActivity of FirebaseUI (firebase-ui-auth: not served by the package
 * registry here): the activity that runs the sign-in flow. The real one signs the user in with the configured
 * identity providers through Google's Firebase servers; with no such service this stand-in signs no one in: it ends
 * at once, cancelled, without an IdpResponse.
 */
package com.firebase.ui.auth;

import android.os.Bundle;

import com.firebase.ui.auth.ui.HelperActivityBase;

public class KickoffActivity extends HelperActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
