package app.http.server;

import a.r.a.D.g.a_2;
import a.r.a.D.g.h_2;
import a.r.a.e_2;
import a.r.a.g_2;
import a.r.a.t;

import com.koushikdutta.async.AsyncServer;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

public class HttpServer implements h_2 {

    public int port;
    public String host;
    public a_2 router;
    public AsyncServer server;

    public HttpServer(String host, int port) {
        this.host = host;
        this.port = port;

        router = new a_2();

        server = new AsyncServer();

        // Route every GET request to this server
        a_2.b_2 route = new a_2.b_2(null);
        route.a = Pattern.compile("^.*");
        route.b = this;
        synchronized (router.d) {
            ArrayList<a_2.b_2> routes = router.d.get("GET");
            if (routes == null) {
                routes = new ArrayList<>();
                router.d.put("GET", routes);
            }
            routes.add(route);
        }
    }

    public void stop(){
        ArrayList<g_2> listeners = router.a_4;
        if (listeners != null) {
            for (g_2 listener : listeners) {
                listener.stop();
            }
        }
        AsyncServer server = this.server;
        boolean onServerThread;
        Semaphore semaphore;
        synchronized (server) {
            onServerThread = server.e == Thread.currentThread();
            t selector = server.a;
            if (selector == null) {
                return;
            }
            synchronized (AsyncServer.h) {
                AsyncServer.h.remove(server.e);
            }
            semaphore = new Semaphore(0);
            server.d.add(new AsyncServer.f_2(new e_2(server, selector, semaphore), 0L));
            selector.c();
            AsyncServer.h(selector);
            server.d = new PriorityQueue<>(1, AsyncServer.g_2.b);
            server.a = null;
            server.e = null;
        }
        // Wait for the event loop to finish unless we are running on it
        if (!onServerThread) {
            try {
                semaphore.acquire();
            } catch (Exception e) {}
        }
    }
}
