/*
 * Sends an authenticated request to url with the given map added as form parameters, and reads the
 * reply as text through postText. CloudClient.get(url, params) runs it with one retry.
 */
package app.cloud;

import com.ixrovel.util.network.MnoHttpClient;

import java.util.Map;

/**
 * Cloud call that sends the given parameters along with the request.
 */
public final class ParamGetCall implements CloudClient.CloudRequest<String> {

  public final CloudClient client;
  public final String url;
  public final Map params;

  public ParamGetCall(final CloudClient client, final String url, final Map params) {
    this.client = client;
    this.url = url;
    this.params = params;
  }

  @Override
  public final String execute() {
    String result;
    if (client.httpClient != null) {
      String authenticatedUrl = client.authenticatedUrl(url);
      MnoHttpClient.ClientRequest request = client.httpClient.request(authenticatedUrl);
      // A null map sends the request with no form fields.
      if (params != null) {
        request.formParams.putAll(params);
      }
      result = request.postText();
    } else {
      // Without an HTTP client the call yields an empty string.
      result = "";
    }
    return result;
  }
}
