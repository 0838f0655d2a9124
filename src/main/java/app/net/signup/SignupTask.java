/*
 * Sends a signup request to the cloud sync endpoint and wraps the reply in an observable. Email
 * and login go in the URL query, and the password goes as a form field of a POST; failures leave
 * the response null.
 */
package app.net.signup;

import app.files.AndroidContext;
import app.files.UrlBuilder;
import app.eula.MathUtils;
import app.library.request.DeviceInfo;
import app.ui.LoadingTask;
import app.sync.SynchroUrls;
import app.sync.response.CloudApiResponse;

import android.util.Log;

import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

public abstract class SignupTask extends LoadingTask<CloudApiResponse> {
    public final AndroidContext session;
    public final String login;
    public final String email;
    public final String password;

    public SignupTask(AndroidContext session, String login, String email, String password) {
        this.session = session;
        this.login = login;
        this.email = email;
        this.password = password;
    }

    @Override
    public Observable<CloudApiResponse> createTask() {
        // Only the api field of this instance is used; the base URL is the static cloudUrl.
        SynchroUrls synchroUrls = new SynchroUrls(DeviceInfo.getInstance());
        UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
        urlBuilder.addPath("sync/user/clientSignup");
        urlBuilder.addParam("email", this.email);
        urlBuilder.addParam("login", this.login);
        MathUtils.DialogHelper.addSyncParams(urlBuilder, synchroUrls.api);
        String url = SynchroUrls.toUrl(urlBuilder);
        HashMap hashMap = new HashMap<>();
        // Unlike email and login, the password travels in the POST body, not the URL.
        hashMap.put("password", this.password);
        MnoHttpClient client = MnoHttpClient.create(true, false, SSLFactoryMode.DEFAULT);
        String response;
        try {
            MnoHttpClient.ClientRequest request = client.request(url);
            request.formParams.putAll(hashMap);
            response = request.postText();
        } catch (Exception e) {
            Log.e("HttpUtils", e.getMessage(), e);
            response = null;
        } finally {
            // Runs on success and failure alike, so the client is always shut down.
            client.shutdown2();
        }
        // The request has already run when createTask is called; subscribers get only the stored
        // result.
        return new ObservableJust<>(new CloudApiResponse(response, this.session));
    }
}
