package app.http.response;

/**
 * Serves the resources of an open book: writes the resource a request names (path, query parameters, method and
 * headers in the HeaderEntry) to the response writer.
 */
public interface ResourceStreamProvider {
    void handle(HeaderEntry request, ResponseWriter writer);
}
