/*
 * Adapts a WebView WebResourceResponse to the ResponseWriter interface by writing status, headers
 * and body straight into it. The request headers given at construction drive byte-range handling
 * in setStream. A "bytes=start-end" Range header selects a slice and sets 206 with Content-Range,
 * no Range sends the whole stream, and a malformed one sets 416. setStreamData buffers its input
 * and then goes through setStream, while setTextData sends UTF-8 text.
 */
package app.http.response;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.google.common.base.Charsets;
import com.koushikdutta.async.http.server.MalformedRangeException;
import com.koushikdutta.async.http.server.StreamSkipException;
import com.ixrovel.http.HttpStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;

@TargetApi(21)
public class WebResourceResponseWriter implements ResponseWriter {
    public final Map<String, String> requestHeaders;
    public final WebResourceResponse response;
    /**
     * Body length last set by setStream or setTextData; -1 means none set yet.
     */
    public long contentLength = -1;

    public WebResourceResponseWriter(Map<String, String> headers, WebResourceResponse response) {
        this.requestHeaders = headers;
        this.response = response;
        final Map<String, String> responseHeaders = response.getResponseHeaders();
        // Every header is added by putting into the map getResponseHeaders returns, so the
        // response must already hold a mutable headers map.
        responseHeaders.put("Connection", "Keep-Alive");
    }

    @Override
    public void setStream(InputStream data, int contentLength) {
        long start = 0;
        // end is inclusive, so a length of 100 gives bytes 0 to 99 when no Range header narrows
        // it.
        long end = contentLength - 1;

        final String range = requestHeaders.get("Range");
        if (range != null) {
            String[] parts = range.split("=");
            // Only the "bytes" unit with exactly one "=" is accepted.
            if (parts.length != 2 || !"bytes".equals(parts[0])) {
                setStatus(HttpStatus.REQUESTED_RANGE_NOT_SATISFIABLE);
                return;
            }
            // "bytes=10-" splits to ["10"] because split drops trailing empty strings, so end
            // stays at length-1. "bytes=-5" gives ["", "5"], so start stays 0 and end becomes 5.
            String[] ranges = parts[1].split("-");
            try {
                if (ranges.length > 2) {
                    throw new MalformedRangeException();
                }
                if (!TextUtils.isEmpty(ranges[0])) {
                    start = Long.parseLong(ranges[0]);
                }
                if (ranges.length == 2 && !TextUtils.isEmpty(ranges[1])) {
                    end = Long.parseLong(ranges[1]);
                }
                setStatus(HttpStatus.PARTIAL_CONTENT);
                final String contentRange = String.format(Locale.ENGLISH, "bytes %d-%d/%d", start, end, contentLength);
                response.getResponseHeaders().put("Content-Range", contentRange);
            } catch (Exception e) {
                setStatus(HttpStatus.REQUESTED_RANGE_NOT_SATISFIABLE);
                return;
            }
        }

        try {
            // skip may return fewer bytes than asked, and any mismatch falls through to the 500
            // below.
            if (start != data.skip(start)) {
                throw new StreamSkipException("skip failed to skip requested amount");
            }
            // With bytes=10-19 this gives 10, and BoundedInputStream stops reads after that many
            // bytes.
            this.contentLength = end - start + 1;
            response.getResponseHeaders().put("Content-Length", String.valueOf(this.contentLength));
            response.getResponseHeaders().put("Accept-Ranges", "bytes");
            response.setData(new BoundedInputStream(data, this.contentLength));
        } catch (Exception e) {
            setStatus(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public void addHeader(String headerName, String headerValue) {
        response.getResponseHeaders().put(headerName, headerValue);
    }

    @Override
    public void setMimeType(String mime) {
        response.setMimeType(mime);
        response.getResponseHeaders().put("Content-Type", mime);
    }

    @Override
    public void setTextData(String mime, String content) {
        // Content-Length counts encoded bytes, not characters, so "é" counts as 2.
        final byte[] bytes = content.getBytes(Charsets.UTF_8);
        contentLength = bytes.length;
        final String length = Integer.toString(bytes.length);
        response.getResponseHeaders().put("Content-Length", length);
        setMimeType(mime);
        response.setData(new ByteArrayInputStream(bytes));
    }

    @Override
    public void setStreamData(InputStream data) throws IOException {
        // Reads the whole input into memory to learn its length, so Range handling in setStream
        // still applies.
        final byte[] bytes = IOUtils.toByteArray(data);
        setStream(new ByteArrayInputStream(bytes), bytes.length);
    }

    @Override
    public void setStatus(HttpStatus status) {
        response.setStatusCodeAndReasonPhrase(status.value(), status.getReasonPhrase());
    }

}
