/*
 * Adapts the app's ResponseWriter calls onto an AndroidAsync server response, so handlers set
 * status, headers and body without touching the library. Every method casts the wrapped response
 * to AsyncHttpServerResponseImpl, so any other implementation fails with ClassCastException on
 * first use.
 */
package app.http.response;

import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;

import com.ixrovel.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;

public class ForwardingResponse implements ResponseWriter {
    public final AsyncHttpServerResponse target;

    public ForwardingResponse(AsyncHttpServerResponse target) {
        this.target = target;
    }

    @Override
    public void setStream(InputStream data, int contentLength) {
        AsyncHttpServerResponseImpl response = (AsyncHttpServerResponseImpl) target;
        response.sendStream(data, contentLength);
    }

    @Override
    public void addHeader(String headerName, String headerValue) {
        AsyncHttpServerResponseImpl response = (AsyncHttpServerResponseImpl) target;
        response.getHeaders().add(headerName, headerValue);
    }

    @Override
    public void setMimeType(String mime) {
        AsyncHttpServerResponseImpl response = (AsyncHttpServerResponseImpl) target;
        // set replaces any earlier Content-Type, unlike addHeader, which keeps earlier values
        // under the same name.
        response.getHeaders().set("Content-Type", mime);
    }

    @Override
    public void setTextData(String mime, String content) {
        AsyncHttpServerResponseImpl response = (AsyncHttpServerResponseImpl) target;
        response.send(mime, content);
    }

    @Override
    public void setStreamData(InputStream data) throws IOException {
        AsyncHttpServerResponseImpl response = (AsyncHttpServerResponseImpl) target;
        // The body length is taken from available(); for a LockedResourceStream whose resource
        // reports 100 with 30 already read, 70 bytes are announced.
        long length = data.available();
        response.sendStream(data, length);
    }

    @Override
    public void setStatus(HttpStatus status) {
       AsyncHttpServerResponseImpl response = (AsyncHttpServerResponseImpl) target;
       // value() supplies the numeric code passed to the response.
       response.code(status.value());
    }
}
