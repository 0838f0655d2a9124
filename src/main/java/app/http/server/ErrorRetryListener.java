package app.http.server;

import a.r.a.B.a_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * After an error, switch to the next port
 */
public final class ErrorRetryListener implements a_2 {
    public final LocalHttpServer server;
    public final AtomicBoolean retrying;

    public ErrorRetryListener(LocalHttpServer server, AtomicBoolean retrying) {
        this.server = server;
        this.retrying = retrying;
    }

    @Override
    public final void a(Exception error) {
        retrying.set(false);
        server.port++;
    }
}
