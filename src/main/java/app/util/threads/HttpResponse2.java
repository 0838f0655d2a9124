package app.util.threads;

import java.nio.charset.StandardCharsets;

/** An HTTP response: content type, status code and body bytes. */
public class HttpResponse2 {
    public final String contentType;
    public final int statusCode;
    public final byte[] body;
    public final byte[] bodyBytes;

    public HttpResponse2(String contentType, int statusCode, byte[] body) {
        this.contentType = contentType;
        this.statusCode = statusCode;
        this.body = body;
        this.bodyBytes = body;
    }

    public HttpResponse2(String contentType, int statusCode, String body) {
        this(contentType, statusCode, body != null ? body.getBytes(StandardCharsets.UTF_8) : null);
    }

    public static HttpResponse2 of(String contentType, int statusCode, byte[] body) {
        return new HttpResponse2(contentType, statusCode, body);
    }

    public static HttpResponse2 of(String contentType, int statusCode, String body) {
        return new HttpResponse2(contentType, statusCode, body);
    }

    /** A response without body. */
    public static HttpResponse2 of(String contentType, int statusCode) {
        return new HttpResponse2(contentType, statusCode, (byte[]) null);
    }

    public static HttpResponse2 emptyOf(String contentType, int statusCode) {
        return of(contentType, statusCode);
    }

    public static HttpResponse2 withoutBody(String contentType, int statusCode) {
        return of(contentType, statusCode);
    }

    /** The body as UTF-8 text (null when none). */
    public String body() {
        return body != null ? new String(body, StandardCharsets.UTF_8) : null;
    }

    public String getBody() {
        return body();
    }

    public String getContent() {
        return body();
    }

    public String contentType() {
        return contentType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int length() {
        return body != null ? body.length : 0;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    public boolean isRedirect() {
        return statusCode >= 300 && statusCode < 400;
    }

    @Override
    public String toString() {
        return "HttpResponse2[" + statusCode + ", " + contentType + ", " + length() + " bytes]";
    }
}
