/*
 * Error callback tied to LocalHttpServer.connect through a shared AtomicBoolean retry flag.
 */
package app.http.server;

import com.koushikdutta.async.callback.CompletedCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * After an error, switch to the next port
 */
public final class ErrorRetryListener implements CompletedCallback {
    public final LocalHttpServer server;
    public final AtomicBoolean retrying;

    public ErrorRetryListener(LocalHttpServer server, AtomicBoolean retrying) {
        this.server = server;
        this.retrying = retrying;
    }

    @Override
    public final void onCompleted(Exception error) {
        // connect's loop reads this flag to decide on another listen attempt, and the port bump
        // makes that attempt use the next number.
        retrying.set(false);
        server.port++;
    }
}
