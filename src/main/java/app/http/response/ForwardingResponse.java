package app.http.response;

import a.r.a.D.g.d_2;
import a.r.a.D.g.e_2;

import com.ixrovel.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;

public class ForwardingResponse implements ResponseWriter {
    public final d_2 target;

    public ForwardingResponse(d_2 target) {
        this.target = target;
    }

    @Override
    public void setStream(InputStream data, int contentLength) {
        e_2 response = (e_2) target;
        response.l(data, contentLength);
    }

    @Override
    public void addHeader(String headerName, String headerValue) {
        e_2 response = (e_2) target;
        response.a_4.a(headerName, headerValue);
    }

    @Override
    public void setMimeType(String mime) {
        e_2 response = (e_2) target;
        response.a_4.c("Content-Type", mime);
    }

    @Override
    public void setTextData(String mime, String content) {
        e_2 response = (e_2) target;
        response.k(mime, content);
    }

    @Override
    public void setStreamData(InputStream data) throws IOException {
        e_2 response = (e_2) target;
        long length = data.available();
        response.l(data, length);
    }

    @Override
    public void setStatus(HttpStatus status) {
       e_2 response = (e_2) target;
       response.j = status.value();
    }
}
