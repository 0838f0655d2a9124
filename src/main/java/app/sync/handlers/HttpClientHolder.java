/*
 * Manages one HTTP client field: connect shuts down any current client before creating a new one,
 * and disconnect does nothing when no client is set.
 */
package app.sync.handlers;

import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds the HTTP client; connecting again shuts the previous client down first.
 */
public class HttpClientHolder {
    public MnoHttpClient client;
    public HttpUriRequest request;

    public void connect() {
        if (client != null) {
            disconnect();
        }
        client = MnoHttpClient.create(true, true, SSLFactoryMode.DEFAULT);
    }

    public void disconnect() {
        if (client != null) {
            final MnoHttpClient clientTmp = client;
            // The field is cleared before shutdown2 runs, so it stays null even if shutdown2
            // throws.
            client = null;
            clientTmp.shutdown2();
        }
    }
}
