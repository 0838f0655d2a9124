package app.http.server;

import android.util.Log;

import app.http.response.ResourceStreamProvider;

import com.koushikdutta.async.AsyncServer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalHttpServer extends HttpServer {

    public final ResourceStreamProvider resourceStream;

    public LocalHttpServer(String host, int port, ResourceStreamProvider resourceStream) {
        super(host, port);
        this.resourceStream = resourceStream;
    }

    public void connect() {
        final AtomicBoolean retrying = new AtomicBoolean();
        while (!retrying.get()) {
            try {
                retrying.set(true);
                router.setErrorCallback(new ErrorRetryListener(this, retrying));
                server.listen(InetAddress.getByName(host), port, router.getListenCallback());
            } catch (UnknownHostException e) {
                Log.e("MnoEpubServer", "" + e.getMessage());
                retrying.set(false);
                port += 1;
            }
        }
    }
}
