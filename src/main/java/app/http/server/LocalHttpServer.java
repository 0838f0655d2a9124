package app.http.server;

import a.r.a.f_2;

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
                router.c_4 = new ErrorRetryListener(this, retrying);
                server.e(new f_2(server, InetAddress.getByName(host), port, router.b, new AsyncServer.e_2<>(null)));
            } catch (UnknownHostException e) {
                Log.e("MnoEpubServer", "" + e.getMessage());
                retrying.set(false);
                port += 1;
            }
        }
    }
}
