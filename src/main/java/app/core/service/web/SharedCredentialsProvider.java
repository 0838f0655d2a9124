package app.core.service.web;

import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * The one credentials store that all HTTP clients share, so that the credentials given for a
 * catalogue are used by every later request to it.
 */
public final class SharedCredentialsProvider {
    public static final BasicCredentialsProvider INSTANCE = new BasicCredentialsProvider();

    private SharedCredentialsProvider() {
    }
}
