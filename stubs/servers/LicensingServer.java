/*
 * Stand-in for the licensing server (BookariServiceUrl.LICENSING: /api/trackDevice, /api/marketingOperationsForUser,
 * /api/opdsFeed). It is not this product's server: it ALWAYS REFUSES (HTTP 403, empty body), so no licence is ever
 * granted through it. Runs and tests start it on this machine and point the app at it with the setting
 * -DserviceUrl.LICENSING=http://localhost:<port> (see BookariServiceUrl).
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LicensingServer {
    public final HttpServer server;
    /** The paths asked, in order (what a test checks the app asked). */
    public final java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();

    public LicensingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
    }

    /** The base URL to give the app's setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
