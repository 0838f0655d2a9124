/*
 * Output side of a request handler: status, headers, MIME type and a text or streamed body,
 * implemented by ForwardingResponse.
 */
package app.http.response;

import com.ixrovel.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseWriter {
    void setStream(InputStream data, int contentLength);
    
    void addHeader(String headerName, String headerValue);

    void setMimeType(String mime);

    void setTextData(String mime, String content);

    void setStreamData(InputStream data) throws IOException;

    void setStatus(HttpStatus status);
}
