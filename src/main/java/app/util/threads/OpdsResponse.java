package app.util.threads;

import org.w3c.dom.Document;

/**
 * The answer to an OPDS catalogue query: the HTTP response and the XML document parsed from its body
 * (null when the body was no XML).
 */
public class OpdsResponse {
    public final HttpResponse2 response;
    public final Document document;

    public OpdsResponse(HttpResponse2 response, Document document) {
        this.response = response;
        this.document = document;
    }

    public static OpdsResponse create(HttpResponse2 response, Document document) {
        return new OpdsResponse(response, document);
    }

    /** Whether the server answered successfully. */
    public boolean isValid() {
        return this.response != null && this.response.isSuccessful();
    }
}
