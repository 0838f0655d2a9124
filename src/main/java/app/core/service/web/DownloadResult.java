package app.core.service.web;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of an HTTP download: success flag, HTTP status, the response headers and, when the
 * download gave a page instead of a file, the url to show in a browser.
 */
public class DownloadResult {
    public final boolean success;
    public final int status;
    public final Map<String, String> headers;
    public String url;

    public DownloadResult(boolean success, int status, Map<String, String> headers) {
        this.success = success;
        this.status = status;
        this.headers = headers != null ? headers : new HashMap<String, String>();
    }

    public static DownloadResult success() {
        return new DownloadResult(true, 200, new HashMap<String, String>());
    }

    public static DownloadResult failure() {
        return new DownloadResult(false, -1, new HashMap<String, String>());
    }

    public static DownloadResult forStatus(int status) {
        return new DownloadResult(false, status, new HashMap<String, String>());
    }

    public static DownloadResult withStatus(int status) {
        return forStatus(status);
    }

    @Override
    public String toString() {
        return "DownloadResult{success=" + this.success + ", status=" + this.status + ", headers=" + this.headers
                + (this.url != null ? ", url=" + this.url : "") + '}';
    }
}
