package app.drm.lcp.status;

/** A link of an LCP license status document: its relation, address (a URI template when templated) and media type. */
public class Link {
    public String rel;
    public String href;
    public String type;
    public boolean templated;

    public Link(String rel, String href, String type, boolean templated) {
        this.rel = rel;
        this.href = href;
        this.type = type;
        this.templated = templated;
    }
}
