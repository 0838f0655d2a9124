/*
 * Binds the router to host and port and turns each incoming GET into a HeaderEntry for a
 * ResourceStreamProvider. connect moves to successive ports on failure, sharing a retry flag with
 * ErrorRetryListener. onRequest flattens query parameters into a multimap, lowercases header names
 * and hands the request over with a ForwardingResponse wrapper.
 */
package app.http.server;

import android.util.Log;

import app.http.response.ForwardingResponse;
import app.http.response.HeaderEntry;
import app.http.response.ResourceStreamProvider;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import com.koushikdutta.async.AsyncServer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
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
                // Set before listening so that a listen call which returns normally ends the loop;
                // only the catch below or ErrorRetryListener clears it.
                retrying.set(true);
                router.setErrorCallback(new ErrorRetryListener(this, retrying));
                server.listen(InetAddress.getByName(host), port, router.getListenCallback());
            } catch (UnknownHostException e) {
                // Concatenating with "" turns a null message into the text "null" before logging.
                Log.e("MnoEpubServer", "" + e.getMessage());
                retrying.set(false);
                port += 1;
            }
        }
    }

    /** Hands a request (path, query parameters, method, headers) to the book's resources. */
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        // An insertion-ordered multimap keeps repeated query keys, e.g. ?a=1&a=2, as two values in
        // arrival order.
        Multimap<String, String> params = LinkedListMultimap.create();
        for (Map.Entry<String, List<String>> param : request.getQuery().entrySet()) {
            params.putAll(param.getKey(), param.getValue());
        }
        // The path goes in as the entry's name, the HTTP method as its value and the query
        // parameters as its headers.
        HeaderEntry headerEntry = new HeaderEntry(request.getPath(), params, request.getMethod());
        for (Map.Entry<String, List<String>> header : request.getHeaders().getMultiMap().entrySet()) {
            // Names are lowercased so the handler can look headers up whatever case the client
            // sent.
            headerEntry.extraHeaders.putAll(headerEntry.normalize(header.getKey()), header.getValue());
        }
        this.resourceStream.handle(headerEntry, new ForwardingResponse(response));
    }
}
