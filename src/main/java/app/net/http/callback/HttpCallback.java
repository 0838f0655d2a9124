package app.net.http.callback;

/**
 * The caller's side of an HTTP request: a request cancelled through it ends with HttpUtils$CancelException.
 */
public interface HttpCallback {
}
