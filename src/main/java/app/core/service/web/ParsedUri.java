package app.core.service.web;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A parsed url, lenient like Android's {@code Uri.parse}: characters that a URI may not hold are
 * escaped first. Hierarchical urls (scheme://host/path) are {@link HierarchicalUri}s with their path segments.
 */
public class ParsedUri {
    public final URI uri;

    public ParsedUri(URI uri) {
        this.uri = uri;
    }

    public static ParsedUri parse(String url) {
        URI uri = toUri(url);
        return uri.isOpaque() ? new ParsedUri(uri) : new HierarchicalUri(uri);
    }

    public static URI toUri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            return URI.create(escape(url));
        }
    }

    /** Percent-encodes the characters that can't stand in a URI, keeping the reserved ones and existing escapes. */
    public static String escape(String url) {
        StringBuilder sb = new StringBuilder(url.length() + 16);
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            boolean escapedPercent = c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2));
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~:/?#[]@!$&'()*+,;=".indexOf(c) >= 0 || escapedPercent) {
                sb.append(c);
            } else {
                for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    public String host() {
        return this.uri.getHost();
    }

    public boolean isRelative() {
        return this.uri.getScheme() == null;
    }

    public Builder builder() {
        return new Builder(this.uri);
    }

    @Override
    public String toString() {
        return this.uri.toString();
    }

    /** A url with a path: its non-empty path segments, decoded. */
    public static class HierarchicalUri extends ParsedUri {
        public HierarchicalUri(URI uri) {
            super(uri);
        }

        public List<String> segments() {
            String path = this.uri.getPath();
            if (path == null || path.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> segments = new ArrayList<>();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
            return segments;
        }
    }

    /** Builds the url that a location (absolute or relative, as in a redirect) points to from this one. */
    public static class Builder {
        public URI uri;

        public Builder(URI uri) {
            this.uri = uri;
        }

        public Builder setLocation(String location) {
            this.uri = this.uri.resolve(toUri(location));
            return this;
        }

        public ParsedUri build() {
            return this.uri.isOpaque() ? new ParsedUri(this.uri) : new HierarchicalUri(this.uri);
        }
    }
}
