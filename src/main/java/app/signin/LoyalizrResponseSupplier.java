/*
 * Fetches a LoyalizrResponse from the given URL each time get is called, opening the single local
 * book first. When the stored subscription is valid, the user's email is added as a query
 * parameter. The result is an observable that emits the parsed response once, emits nothing, or
 * fails with the exception thrown along the way.
 */
package app.signin;

import app.eula.LocalBookManager;
import app.ui.network.OkHttpUtils;

import app.util.threads.HttpResponse2;

import okhttp3.OkHttpClient;

import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.ixrovel.android.appinvite.model.LoyalizrResponse;
import com.ixrovel.cloud.model.EndUserSubscription;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.Collections;

public final class LoyalizrResponseSupplier implements Supplier<Observable<LoyalizrResponse>> {

    public final SignInState state;

    public final String url;

    public LoyalizrResponseSupplier(SignInState state, String url) {
        this.state = state;
        this.url = url;
    }

    @Override
    public final Observable<LoyalizrResponse> get() {
        final SignInState signInState = this.state;
        // Rewrites a local copy, so the url field stays the same across repeated calls.
        String url = this.url;

        LocalBookManager.getInstance().openSingleBook();

        LoyalizrResponse loyalizrResponse = null;
        try {
            EndUserSubscription subscription = signInState.dataStore.getSubscription();
            if (subscription.isValid()) {
                String email = subscription.getUser().getEmail();
                // appendQueryParameter encodes the email and keeps any query parameters the URL
                // already has.
                url = Uri.parse(url).buildUpon().appendQueryParameter("email", email).build().toString();
            }

            final OkHttpClient client = OkHttpUtils.client;
            HttpResponse2 httpResponse = OkHttpUtils.fetchUrl(url, Collections.emptyMap());

            // A null response, a non-success status or a body that Gson maps to null all give an
            // empty observable rather than an error; only thrown exceptions reach
            // Observable.error.
            if (httpResponse != null && httpResponse.isSuccessful()) {
                String body = httpResponse.getBody();
                loyalizrResponse = new GsonBuilder().create().fromJson(body, LoyalizrResponse.class);
            }
            return loyalizrResponse == null ? Observable.empty() : Observable.just(loyalizrResponse);

        } catch (Exception ex) {
            return Observable.error(ex);
        }
    }
}
