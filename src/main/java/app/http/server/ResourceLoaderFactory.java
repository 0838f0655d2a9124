package app.http.server;

import app.reader.pagination.ReaderJsApi;

public class ResourceLoaderFactory {
    public ResourceLoaderFactory(ReaderJsApi jsApi) {
        // The argument is not used.
    }
}
