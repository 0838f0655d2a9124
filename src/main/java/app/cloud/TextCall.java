/*
 * Fetches an authenticated URL as text for CloudClient.get and getQuietly, and returns an empty
 * string when the client has no HTTP client.
 */
package app.cloud;

import com.ixrovel.util.network.MnoHttpClient;

public final class TextCall implements CloudClient.CloudRequest<String> {

    public final CloudClient client;
    public final String url;

    public TextCall(final CloudClient client, final String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final String execute() {
        MnoHttpClient httpClient = client.httpClient;
        return httpClient != null ? httpClient.request(client.authenticatedUrl(this.url)).getText() : "";
    }
}
