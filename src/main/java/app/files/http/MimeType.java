package app.files.http;

import java.nio.charset.Charset;

import org.apache.http.NameValuePair;

/**
 * A parsed content type: MIME type, charset and parameters (e.g. {@code application/atom+xml;profile=opds-catalog;kind=acquisition}).
 */
public final class MimeType {
    public final String mimeType;
    public final Charset charset;
    public final NameValuePair[] params;

    public MimeType(String mimeType, Charset charset, NameValuePair[] params) {
        this.mimeType = mimeType;
        this.charset = charset;
        this.params = params;
    }

    public String getParameter(String name) {
        if (this.params == null) {
            return null;
        }
        for (NameValuePair param : this.params) {
            if (param.getName().equalsIgnoreCase(name)) {
                return param.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(this.mimeType);
        if (this.params != null) {
            for (NameValuePair param : this.params) {
                sb.append("; ").append(param.getName());
                if (param.getValue() != null) {
                    sb.append('=').append(param.getValue());
                }
            }
        } else if (this.charset != null) {
            sb.append("; charset=").append(this.charset.name());
        }
        return sb.toString();
    }
}
