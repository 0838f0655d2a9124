/*
 * Once the Google API client connects, opens the FirebaseUI sign-in screen from the host's
 * activity. onConnected first disables automatic sign-in on the client and checks that the
 * FirebaseUI_SingleBook theme is a style resource. It then builds a duplicate-free provider list
 * of Google, Facebook and email, wraps it with the app name and theme in FlowParameters, and
 * starts KickoffActivity for a result. The outcome reaches the host activity under request code
 * 100; a suspended connection is ignored.
 */
package app.login;

import app.device.ids.DialogHost;

import common.AnnotationFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    public final DialogHost host;
    public final GoogleApiClient client;
    public final LoginSession owner;

    public GoogleConnectionCallbacks(LoginSession owner, GoogleApiClient googleApiClient, DialogHost dialogHost) {
        this.owner = owner;
        this.client = googleApiClient;
        this.host = dialogHost;
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnected(@Nullable Bundle bundle) {
        // Called first so that saved credentials do not sign the user in automatically; the user
        // chooses in the UI started below.
        Auth.CredentialsApi.disableAutoSignIn(this.client);
        Activity hostActivity = this.host.getActivity();
        AuthUI authUI = AuthUI.getInstance();
        ArrayList<AuthUI.IdpConfig> providers = new ArrayList<>();
        Context applicationContext = authUI.getApp().getApplicationContext();
        Object[] formatArgs = new Object[0];
        try {
            // A theme id that is not a style and a theme id that is not found at all
            // (NotFoundException) both end in the same IllegalArgumentException, so the flow never
            // starts with a bad theme.
            if (!"style".equals(applicationContext.getResources().getResourceTypeName(R.style.FirebaseUI_SingleBook))) {
                throw new IllegalArgumentException(String.format("theme identifier is unknown or not a style definition",
                        formatArgs));
            }
        } catch (Resources.NotFoundException e) {
            throw new IllegalArgumentException(String.format("theme identifier is unknown or not a style definition",
                    formatArgs));
        }
        List configs = Arrays.asList(new AuthUI.IdpConfig[]{new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build(), new AuthUI.IdpConfig.EmailBuilder().build()});
        AnnotationFactory.checkNotNull(configs, "idpConfigs cannot be null");
        // Rejects a list made only of the anonymous provider; the fixed list of three always
        // passes.
        if (configs.size() == 1 && ((AuthUI.IdpConfig) configs.get(0)).getProviderId().equals("anonymous")) {
            throw new IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.");
        }
        providers.clear();
        // Copies the configs into providers and throws on a repeat, judged by IdpConfig equality,
        // naming the provider id.
        for (AuthUI.IdpConfig config : (List<AuthUI.IdpConfig>) configs) {
            if (providers.contains(config)) {
                throw new IllegalArgumentException(new StringBuilder().append("Each provider can only be set once. ")
                        .append(config.getProviderId()).append(" was set twice.").toString());
            }
            providers.add(config);
        }
        // Email sign-in is the fallback when the list ends up empty.
        if (providers.isEmpty()) {
            providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
        }
        Context flowContext = authUI.getApp().getApplicationContext();
        FlowParameters parameters = new FlowParameters(authUI.getApp().getName(), providers, R.style.FirebaseUI_SingleBook, -1,
                "http://www.ebook-vendor.example/terms-of-service/", null, true, true, false, false, null, null);
        // The intent is built on the Firebase app's context but started from the host activity, so
        // the result returns there.
        hostActivity.startActivityForResult(HelperActivityBase.createBaseIntent(flowContext, KickoffActivity.class, parameters),
                100);
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int i) {
    }
}
