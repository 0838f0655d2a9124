package app.core.service.web;

import app.dialogs.CookieSyncHelper;

/**
 * The settings that every new {@code MnoHttpClient} is made with: the user agent it sends and the
 * cookie synchronisation helper of the application.
 */
public final class NetworkConfig {
    public static final NetworkConfig INSTANCE = new NetworkConfig();

    public String userAgent = System.getProperty("http.agent");
    public CookieSyncHelper config;
}
