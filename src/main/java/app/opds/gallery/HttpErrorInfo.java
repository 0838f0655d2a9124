/*
 * Credentials callback for OPDS loading driven by an OpdsLoaderTask. onInput opens the register
 * URL in a web view and ignores the typed values. onSuccess stores the username and password for
 * the feed URL, closes the loader's dialog, and reloads the feed with the same SSL flag. onCancel
 * navigates back from the OPDS activity.
 */
package app.opds.gallery;

import app.collections.ui.DrmCallbackAdapter;
import app.core.service.web.SharedCredentialsProvider;
import app.eula.MathUtils;

import android.content.Intent;

import com.ixrovel.android.library.activities.WebViewActivity;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.util.network.MnoHttpClient;

/** Credentials callback for OPDS feed loading: registers, saves credentials and reloads, or goes back. */
public class HttpErrorInfo extends DrmCallbackAdapter {

    public final OpdsLoaderTask loaderTask;
    public final String feedUrl;
    public final boolean loadWithSsl;
    public final String registerUrl;

    public HttpErrorInfo(OpdsLoaderTask task, String feedUrl, boolean z, String registerUrl) {
        this.loaderTask = task;
        this.feedUrl = feedUrl;
        this.loadWithSsl = z;
        this.registerUrl = registerUrl;
    }

    @Override public void onInput(String username, String password) {
        Intent intent = WebViewActivity.createIntent(loaderTask.mnoActivity, registerUrl, "Register", false);
        loaderTask.mnoActivity.startActivity(intent);
    }

    @Override public void onSuccess(String username, String password) {
        MnoHttpClient httpClient = loaderTask.apiClient.httpClient;
        // Credentials are saved while holding the HTTP client's monitor, so the save cannot
        // interleave with other code that synchronizes on the same client.
        synchronized (httpClient) {
            MathUtils.DialogHelper.saveCredentials(SharedCredentialsProvider.INSTANCE, feedUrl, username, password);
        }
        MathUtils.DialogHelper.dismissDialog(loaderTask.mnoActivity, loaderTask.dialog);
        // The reload reuses the same feed URL and SSL flag as the failed load, now with the saved
        // credentials.
        loaderTask.opdsActivity.loadUrl(feedUrl, loadWithSsl);
    }

    @Override public void onCancel() {
        loaderTask.opdsActivity.onBackPressed();
    }
}
