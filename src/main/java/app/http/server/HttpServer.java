/*
 * Base server holding host, port, an AsyncHttpServer router and the AsyncServer it listens on;
 * subclasses supply onRequest, which receives every GET.
 */
package app.http.server;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import com.koushikdutta.async.AsyncServer;

public abstract class HttpServer implements HttpServerRequestCallback {

    public int port;
    public String host;
    public AsyncHttpServer router;
    public AsyncServer server;

    public HttpServer(String host, int port) {
        this.host = host;
        this.port = port;

        router = new AsyncHttpServer();

        server = new AsyncServer();

        // Route every GET request to this server
        router.get("^.*", this);
    }

    public void stop(){
        // Both objects created in the constructor are stopped: the router and the socket server.
        router.stop();
        server.stop();
    }
}
