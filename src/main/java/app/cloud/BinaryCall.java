/*
 * Wraps one authenticated request and returns its raw HttpResponse2, so
 * CloudClient.executeWithRetry can rerun it after the token is renewed.
 */
package app.cloud;

import app.util.threads.HttpResponse2;

import com.ixrovel.util.network.MnoHttpClient;

public final class BinaryCall implements CloudClient.CloudRequest<HttpResponse2> {
  public final CloudClient client;
  public final String url;

  public BinaryCall(final CloudClient client, final String url) {
    this.client = client;
    this.url = url;
  }

  @Override
  public final HttpResponse2 execute() {
    MnoHttpClient httpClient = client.httpClient;
    // Without an HTTP client no request is made, and a placeholder text/plain response comes back
    // instead.
    return httpClient != null ? httpClient.request(client.authenticatedUrl(url)).query()
        : HttpResponse2.of("text/plain", 0);
  }
}
