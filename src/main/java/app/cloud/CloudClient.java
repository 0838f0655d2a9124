/*
 * Holds one account's HTTP client and access token, and runs cloud requests through them. Each
 * CloudRequest builds its URL with authenticatedUrl, which first makes sure a valid token is held
 * by calling refreshToken. executeWithRetry catches unauthorized responses, deletes the stored
 * token and reruns the request.
 */
package app.cloud;

import app.sync.file.CloudToken;
import app.sync.ResponseApiError;

import android.util.Log;

import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.sync.NoTokenException;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;

import java.util.Map;

public class CloudClient {

	public final int accountId;
	public MnoHttpClient httpClient;
	public final CloudServiceBase tokenSource;
	public CloudToken token;

	public CloudClient(int accountId, CloudServiceBase tokenSource) {
		this.accountId = accountId;
		this.tokenSource = tokenSource;

		try {
			httpClient = MnoHttpClient.create(true, true, SSLFactoryMode.BOOKARI_CLOUD);
			httpClient.cookiesEnabled = false;
		} catch (Exception e) {
			Log.e("CloudHttpClient", "" + e.getMessage());
		}
	}

	public final synchronized void refreshToken() {
		// The method is synchronized, so concurrent callers fetch at most one replacement token.
		// The token source is asked only when no token is held or the held one is no longer valid.
		if (token == null || !token.isValid()) {
			try {
				this.token = tokenSource.requestToken(accountId, this);
			} catch (NoTokenException e) {
				Log.e("CloudHttpClient", "No token for accountUuid: " + accountId, e);
				throw new CloudApiException(e.error, e);
			}
		}
	}

	public interface CloudRequest<T> {
		T execute();
	}

	// On an unauthorized response the token is dropped, renewed and the request retried.
	public final <T> T executeWithRetry(CloudRequest<T> cloudRequest, int nbRetry) {
		// nbRetry counts the retries left. get passes 1, so a first unauthorized reply retries
		// with 0, and a second recurses with -1 and fails here, which makes two attempts in all.
		if (nbRetry < 0) {
			Log.w("CloudHttpClient", "Could not get token from server... Issue on the server ?");
			throw new CloudApiException(ResponseApiError.connectionFailed(tokenSource.appContext));
		}
		try {
			return cloudRequest.execute();
		} catch (MnoHttpClient.HttpUnauthorizedException e) {
			Log.e("CloudHttpClient", "" + e.getMessage(), e);
			if (token != null) {
				tokenSource.cloudDao.deleteToken(token);
			}
			this.token = null;
			refreshToken();

			return executeWithRetry(cloudRequest, nbRetry-1);
		}
	}

	public String authenticatedUrl(final String url) {
		refreshToken();
		// Example: "a?x=1" becomes "a?x=1&token=T" and "a" becomes "a?token=T".
		return new StringBuilder(url).append(url.contains("?") ? '&' : '?').append("token").append("=").append(token.token).toString();
	}

	public String get(String url) {
		return executeWithRetry(new TextCall(this, url), 1);
	}

	public String getQuietly(String url) {
		try {
			return executeWithRetry(new TextCall(this, url), 1);
		} catch (CloudApiException e) {
			Log.e("CloudHttpClient", "" + e.getMessage() + ", " + e.getError());
			return null;
		}
	}

	public String get(final String url, final Map<String, String> params) {
		return executeWithRetry(new ParamGetCall(this, url, params), 1);
	}

	public void shutdown() {
		if(httpClient != null) {
			httpClient.shutdown2();
		}
	}
}
