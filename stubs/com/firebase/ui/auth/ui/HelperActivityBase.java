/*
 * Stands in for com.firebase.ui.auth.ui.HelperActivityBase of FirebaseUI (firebase-ui-auth: not served by the package
 * registry here): the base of the sign-in flow's activities, which read their FlowParameters from their intent.
 * Only the members the code calls.
 */
package com.firebase.ui.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.data.model.FlowParameters;

public abstract class HelperActivityBase extends AppCompatActivity {
    public static final String EXTRA_FLOW_PARAMS = "extra_flow_params";

    public static Intent createBaseIntent(Context context, Class<? extends Activity> target, FlowParameters flowParams) {
        return new Intent(context, target).putExtra(EXTRA_FLOW_PARAMS, flowParams);
    }

    public FlowParameters getFlowParams() {
        return (FlowParameters) getIntent().getSerializableExtra(EXTRA_FLOW_PARAMS);
    }
}
